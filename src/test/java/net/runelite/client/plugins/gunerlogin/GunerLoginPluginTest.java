/*
 * Tests the login plugin against an ExternalPluginManager subclass that records every install id
 * and can be made to throw; Guice binds it so the plugin receives that instance. Starting should
 * install "117hd" once, even across a stop and restart. A failed install must not stop the next
 * tick moving the login screen from 0 to 2. Only index 0 is changed, and only while the plugin is
 * started.
 */
package net.runelite.client.plugins.gunerlogin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.client.externalplugins.ExternalPluginManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;

import org.junit.jupiter.api.Test;

class GunerLoginPluginTest
{
	private final List<String> installs = new ArrayList<>();
	private boolean installFails;

	private final ExternalPluginManager hub = new ExternalPluginManager()
	{
		@Override
		public void install(String id)
		{
			installs.add(id);
			if (installFails)
			{
				// Throws before super.install, so the id is counted in installs but never marked
				// as installed.
				throw new IllegalStateException("Hub unreachable");
			}
			super.install(id);
		}
	};

	private final Injector injector = Guice.createInjector(binder -> binder.bind(ExternalPluginManager.class).toInstance(hub));
	private final PluginManager pluginManager = injector.getInstance(PluginManager.class);
	private final Client client = injector.getInstance(Client.class);
	private final Plugin plugin = pluginManager.loadPlugin(GunerLoginPlugin.class);

	@Test
	void installsMissingHubPluginOnce()
	{
		pluginManager.startPlugin(plugin);
		pluginManager.stopPlugin(plugin);
		pluginManager.startPlugin(plugin);

		assertEquals(List.of("117hd"), installs);
		assertEquals(List.of("117hd"), List.copyOf(hub.getInstalledExternalPlugins()));
	}

	@Test
	void failedInstallStillSkipsWelcome()
	{
		installFails = true;
		pluginManager.startPlugin(plugin);
		client.setGameState(GameState.LOGIN_SCREEN);
		// setGameState puts the index at 0; the tick then runs queued client-thread work and posts
		// ClientTick.
		client.tick();

		assertEquals(2, client.getLoginIndex());
	}

	@Test
	void skipsOnlyWelcomeWhileRunning()
	{
		pluginManager.startPlugin(plugin);
		client.setGameState(GameState.LOGIN_SCREEN);
		client.setLoginIndex(0);
		client.tick();
		assertEquals(2, client.getLoginIndex());

		client.setLoginIndex(3);
		client.tick();
		assertEquals(3, client.getLoginIndex());

		pluginManager.stopPlugin(plugin);
		client.setLoginIndex(0);
		client.tick();
		// Once stopped, the plugin is off the EventBus, so the tick leaves 0 alone.
		assertEquals(0, client.getLoginIndex());
	}
}
