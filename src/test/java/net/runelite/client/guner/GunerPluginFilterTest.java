/*
 * Pins down the choice GunerPluginFilter makes inside PluginManager.loadPlugin. A developer plugin
 * gives null even when hidden, and a hidden one loads under any name. A visible one loads only
 * when its exact name is accepted, so "GPU" loads while "gpu" gives null.
 */
package net.runelite.client.guner;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.inject.Guice;

import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginManager;

import org.junit.jupiter.api.Test;

class GunerPluginFilterTest
{
	@PluginDescriptor(name = "GPU", hidden = true, developerPlugin = true)
	static class DeveloperPlugin extends Plugin
	{
	}

	@PluginDescriptor(name = "Not Listed", hidden = true)
	static class HiddenPlugin extends Plugin
	{
	}

	@PluginDescriptor(name = "GPU")
	static class ListedPlugin extends Plugin
	{
	}

	@PluginDescriptor(name = "gpu")
	static class WrongCasePlugin extends Plugin
	{
	}

	@Test
	void buildLoadsHiddenAndListedPluginsOnly()
	{
		// A bare injector is enough, as loadPlugin reads only the annotation before asking Guice
		// for the class.
		PluginManager pluginManager = Guice.createInjector().getInstance(PluginManager.class);

		assertNull(pluginManager.loadPlugin(DeveloperPlugin.class));
		assertNotNull(pluginManager.loadPlugin(HiddenPlugin.class));
		assertNotNull(pluginManager.loadPlugin(ListedPlugin.class));
		assertNull(pluginManager.loadPlugin(WrongCasePlugin.class));
	}
}
