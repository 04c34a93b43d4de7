package net.runelite.client.plugins.gunerlogin;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.externalplugins.ExternalPluginManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;

/**
 * Opens the login form straight away instead of stopping on the welcome screen.
 *
 * The client keeps the active login screen in a static int: welcome (0) or the
 * login form (2). The int is stored multiplied by an obfuscation constant, so the
 * plugin writes LOGIN_FORM times that constant. The owning class, field and
 * multiplier are read from login.properties on the classpath; without that file
 * the plugin does nothing.
 */
@PluginDescriptor(
	name = "Guner Login",
	description = "Opens the login form straight away",
	hidden = true
)
public class GunerLoginPlugin extends Plugin
{
	private static final int WELCOME = 0;
	private static final int LOGIN_FORM = 2;

	/**
	 * Hub plugins the Guner build wants installed; any missing one is installed at
	 * startup.
	 */
	private static final String[] BUNDLED_HUB_PLUGINS = {"117hd"};

	@Inject
	private Client client;

	@Inject
	private ExternalPluginManager externalPluginManager;

	@Inject
	private ClientThread clientThread;

	private Field indexField;
	private int encodeMultiplier;

	@Override
	protected void startUp()
	{
		// Install any missing bundled Hub plugins. Failures are swallowed: a missing
		// bundled plugin must not break login.
		try
		{
			for (String id : BUNDLED_HUB_PLUGINS)
			{
				// Install runs only when the id is absent; an exception here also skips the
				// remaining ids.
				if (!externalPluginManager.getInstalledExternalPlugins().contains(id))
				{
					externalPluginManager.install(id);
				}
			}
		}
		catch (RuntimeException ignored)
		{
		}

		try (InputStream in = GunerLoginPlugin.class.getResourceAsStream("login.properties"))
		{
			if (in == null)
			{
				return;
			}
			Properties props = new Properties();
			props.load(in);

			Class<?> owner = client.getClass().getClassLoader().loadClass(props.getProperty("owner"));
			Field field = owner.getDeclaredField(props.getProperty("field"));
			field.setAccessible(true);

			final int multiplier = Integer.parseInt(props.getProperty("multiplier"));
			// Newton iteration for the multiplier's inverse modulo 2^32 (the multiplier
			// is odd, so the inverse exists).
			int inverse = multiplier;
			for (int i = 0; i < 5; i++)
			{
				// Each step doubles the correct low bits. Starting from the multiplier gives 3, so
				// five steps pass 32. Example: multiplier 3 gives inverse 0xAAAAAAAB, since 3 *
				// 0xAAAAAAAB wraps to 1.
				inverse *= 2 - multiplier * inverse;
			}

			encodeMultiplier = inverse;
			indexField = field;
			// Returning false from watch asks the client thread to run it again next tick, so it
			// repeats until indexField is cleared.
			clientThread.invokeLater(this::watch);
		}
		catch (Exception | LinkageError e)
		{
			// Missing or mismatched field info; stay inert.
			indexField = null;
		}
	}

	@Override
	protected void shutDown()
	{
		// Clearing the field stops watch and every later skipWelcome call.
		indexField = null;
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event)
	{
		skipWelcome();
	}

	@Subscribe
	public void onClientTick(ClientTick event)
	{
		skipWelcome();
	}

	private boolean watch()
	{
		if (indexField == null)
		{
			return true;
		}
		skipWelcome();
		return false;
	}

	private void skipWelcome()
	{
		// Only the welcome screen is rewritten, so a player already on another login screen stays
		// there.
		if (indexField == null || client.getGameState() != GameState.LOGIN_SCREEN || client.getLoginIndex() != WELCOME)
		{
			return;
		}

		try
		{
			// The field is static, so no instance is passed. The stored value is the form index
			// times the inverse multiplier.
			indexField.setInt(null, LOGIN_FORM * encodeMultiplier);
		}
		catch (IllegalAccessException ignored)
		{
		}
	}
}
