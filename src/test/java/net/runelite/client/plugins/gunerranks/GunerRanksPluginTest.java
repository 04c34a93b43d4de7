/*
 * Runs the ranks plugin against a feed written to a temporary folder and served on loopback,
 * binding the executor and a SpriteManager that a test may swap first. start() builds everything
 * and calls startAndRead(), which starts the plugin, waits for tasks already on the executor and
 * ticks once. chat() posts a ChatMessage and returns the node's name as the subscribers left it.
 * The tests cover which names and chat types get an icon prefix, old ranks kept when a refetch
 * fails, icons that wait for sprites, and an overlay colour drawn only above ranked players.
 */
package net.runelite.client.plugins.gunerranks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.Guice;
import com.google.inject.Injector;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.MessageNode;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.game.SpriteManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;

import okhttp3.OkHttpClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import rankfeed.RankFeedServer;

class GunerRanksPluginTest
{
	/**
	 * Names are spelled with a space, an underscore and a hyphen to test matching. "Ghost" has a
	 * rank value that the tests show earns no icon.
	 */
	private static final String FEED = "{\"Big Al\": \"celestial\", \"iron_maid\": \"DEV\", \"Sky-Walker\": \"royal\", \"Ghost\": \"legend\"}";

	@TempDir
	Path dir;

	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private RankFeedServer server;
	/**
	 * Not final: a test may replace it, but only before start(), which binds whatever is here at
	 * that moment.
	 */
	private SpriteManager sprites = new SpriteManager();
	private Injector injector;
	private PluginManager pluginManager;
	private Client client;
	private Plugin plugin;

	private void start() throws Exception
	{
		Files.writeString(dir.resolve("ranks.json"), FEED);
		server = new RankFeedServer(dir.resolve("ranks.json"));
		injector = Guice.createInjector(binder ->
		{
			binder.bind(OkHttpClient.class).toInstance(server.client());
			binder.bind(ScheduledExecutorService.class).toInstance(executor);
			binder.bind(SpriteManager.class).toInstance(sprites);
		});
		pluginManager = injector.getInstance(PluginManager.class);
		client = injector.getInstance(Client.class);
		plugin = pluginManager.loadPlugin(GunerRanksPlugin.class);
		startAndRead();
	}

	private void startAndRead() throws Exception
	{
		pluginManager.startPlugin(plugin);
		// Single thread, so this empty task ends only after the work submitted before it. Anything
		// that work hands to the client thread is then queued before the tick runs it.
		executor.submit(() -> { }).get();
		client.tick();
	}

	private String chat(ChatMessageType type, String name)
	{
		MessageNode node = new MessageNode(name);
		injector.getInstance(EventBus.class).post(new ChatMessage(type, name, node));
		return node.getName();
	}

	@AfterEach
	void stop()
	{
		executor.shutdownNow();
		server.close();
	}

	@Test
	void rankedSendersGetTheirIcon() throws Exception
	{
		start();

		// The colour tags are stripped and the icon goes in front. "big  AL", with its own case
		// and double space, still matches "Big Al", and "sky_walker" likewise matches
		// "Sky-Walker".
		assertTrue(chat(ChatMessageType.PUBLICCHAT, "<col=ff0000>big  AL</col>").matches("<img=\\d+>big  AL"));
		assertTrue(chat(ChatMessageType.CLAN_CHAT, "Iron Maid").matches("<img=\\d+>Iron Maid"));
		assertTrue(chat(ChatMessageType.PRIVATECHAT, "sky_walker").matches("<img=\\d+>sky_walker"));
		assertEquals("Nobody", chat(ChatMessageType.PUBLICCHAT, "Nobody"));
		assertEquals("Ghost", chat(ChatMessageType.PUBLICCHAT, "Ghost"));
		assertEquals("Big Al", chat(ChatMessageType.GAMEMESSAGE, "Big Al"));
	}

	@Test
	void failedReadKeepsPreviousRanks() throws Exception
	{
		start();
		pluginManager.stopPlugin(plugin);
		// With the file gone the server answers 404, so the fetch made on restart fails.
		Files.delete(dir.resolve("ranks.json"));
		startAndRead();

		assertTrue(chat(ChatMessageType.PUBLICCHAT, "Big Al").startsWith("<img="));
	}

	@Test
	void iconsAreBuiltOnceSpritesLoad() throws Exception
	{
		boolean[] loaded = {false};
		sprites = new SpriteManager()
		{
			@Override
			public BufferedImage getSprite(int archive, int file)
			{
				return loaded[0] ? super.getSprite(archive, file) : null;
			}
		};
		// start() binds this subclass, which returns null until loaded[0] is set.
		start();
		assertEquals("Big Al", chat(ChatMessageType.PUBLICCHAT, "Big Al"));

		loaded[0] = true;
		// A game state change and a tick give the plugin another try at the icons, now that
		// sprites come back.
		client.setGameState(GameState.LOGIN_SCREEN);
		client.tick();
		assertTrue(chat(ChatMessageType.PUBLICCHAT, "Big Al").startsWith("<img="));
	}

	@Test
	void overlayTitlesRankedPlayersOnly() throws Exception
	{
		start();
		client.getTopLevelWorldView().players().add(new Player("Big Al", 60, new Point(100, 150)));
		client.getTopLevelWorldView().players().add(new Player("Nobody", 60, new Point(300, 150)));
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		for (Overlay overlay : injector.getInstance(OverlayManager.class).getOverlays())
		{
			overlay.render(g);
		}

		// Big Al stands at x 100, so the colour must appear in columns 0 to 199 above y 150.
		// Nobody, at x 300, leaves columns 200 to 399 without it.
		assertTrue(hasColour(image, 0, 0xA855F7));
		assertFalse(hasColour(image, 200, 0xA855F7));
	}

	private static boolean hasColour(BufferedImage image, int fromX, int rgb)
	{
		for (int x = fromX; x < fromX + 200; x++)
		{
			for (int y = 0; y < 150; y++)
			{
				if ((image.getRGB(x, y) & 0xFFFFFF) == rgb)
				{
					return true;
				}
			}
		}
		return false;
	}
}
