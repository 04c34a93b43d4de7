// Stand-in for the host client's PluginManager: loads, starts and stops plugins.
package net.runelite.client.plugins;

import com.google.inject.Injector;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.client.eventbus.EventBus;
import net.runelite.client.guner.GunerPluginFilter;

@Singleton
public class PluginManager
{
	@Inject
	private Injector injector;

	@Inject
	private EventBus eventBus;

	/**
	 * Creates the plugin through the injector, or returns null when GunerPluginFilter skips it.
	 */
	public Plugin loadPlugin(Class<? extends Plugin> pluginClass)
	{
		PluginDescriptor descriptor = pluginClass.getAnnotation(PluginDescriptor.class);
		if (descriptor == null || GunerPluginFilter.skip(descriptor))
		{
			return null;
		}
		return injector.getInstance(pluginClass);
	}

	public void startPlugin(Plugin plugin)
	{
		// Starts whatever it gets; RuneLite's startPlugin returns false for a plugin already
		// running or disabled.
		plugin.startUp();
		eventBus.register(plugin);
	}

	public void stopPlugin(Plugin plugin)
	{
		eventBus.unregister(plugin);
		plugin.shutDown();
	}
}
