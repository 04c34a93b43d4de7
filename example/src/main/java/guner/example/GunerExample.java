/*
 * Drives both plugins as a host would, with no game behind them. Guice is given the loopback
 * server's OkHttpClient, which sends every request there, and one shared executor. PluginManager
 * may skip a plugin, so only the plugins it returns are started and later stopped. Time moves only
 * by hand: Client.tick() runs queued client-thread tasks, an empty executor task waits out
 * background work, and chat events go straight to the EventBus before every overlay is drawn into
 * overlay.png.
 */
package guner.example;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.imageio.ImageIO;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.externalplugins.ExternalPluginManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.plugins.gunerlogin.GunerLoginPlugin;
import net.runelite.client.plugins.gunerranks.GunerRanksPlugin;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

import okhttp3.OkHttpClient;

import rankfeed.RankFeedServer;

/**
 * Plays the host client's part: loads and starts both plugins, runs the login screen, then puts
 * the named players on screen, has each say something in public chat and draws the overlays.
 * Arguments: a rank feed file, then player names.
 */
public class GunerExample
{
	public static void main(String[] args) throws Exception
	{
		// Needs at least the feed path. With no arguments this throws at once. With only the path,
		// no players or chat are made and the image is 200 pixels wide.
		RankFeedServer server = new RankFeedServer(Paths.get(args[0]));
		// One thread, so a task submitted later finishes only after every earlier one.
		ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
		Injector injector = Guice.createInjector(binder ->
		{
			binder.bind(OkHttpClient.class).toInstance(server.client());
			binder.bind(ScheduledExecutorService.class).toInstance(executor);
		});
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		Client client = injector.getInstance(Client.class);

		List<Plugin> plugins = new ArrayList<>();
		for (Class<? extends Plugin> pluginClass : List.of(GunerLoginPlugin.class, GunerRanksPlugin.class))
		{
			// Null when GunerPluginFilter skips the class; only non-null plugins are started and
			// kept for stopping.
			Plugin plugin = pluginManager.loadPlugin(pluginClass);
			System.out.println(pluginClass.getAnnotation(PluginDescriptor.class).name() + (plugin == null ? ": skipped" : ": loaded"));
			if (plugin != null)
			{
				pluginManager.startPlugin(plugin);
				plugins.add(plugin);
			}
		}

		client.setGameState(GameState.LOGIN_SCREEN);
		// Each tick runs only the client-thread tasks queued before it, so work queued during a
		// tick waits for the next one.
		for (int i = 0; i < 3; i++)
		{
			client.tick();
		}
		System.out.println("login index: " + client.getLoginIndex());
		System.out.println("installed Hub plugins: " + injector.getInstance(ExternalPluginManager.class).getInstalledExternalPlugins());
		executor.submit(() -> { }).get();

		client.setGameState(GameState.LOGGED_IN);
		client.tick();
		int width = 200;
		for (int i = 1; i < args.length; i++)
		{
			// Player i is centred in its own 200-pixel column: with two names, x is 100 and then
			// 300.
			client.getTopLevelWorldView().players().add(new Player(args[i], 60, new Point(width * i - width / 2, 150)));
			MessageNode node = new MessageNode(args[i]);
			injector.getInstance(EventBus.class).post(new ChatMessage(ChatMessageType.PUBLICCHAT, args[i], node));
			// post calls the subscribers before it returns, so this prints any change they made to
			// the name.
			System.out.println("chat: " + node.getName());
		}

		BufferedImage image = new BufferedImage(width * Math.max(1, args.length - 1), 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			overlay.render(g);
		}
		g.dispose();
		File out = new File("overlay.png");
		ImageIO.write(image, "png", out);
		System.out.println("overlay: " + out.getAbsolutePath());

		for (Plugin plugin : plugins)
		{
			pluginManager.stopPlugin(plugin);
		}
		executor.shutdownNow();
		server.close();
	}
}
