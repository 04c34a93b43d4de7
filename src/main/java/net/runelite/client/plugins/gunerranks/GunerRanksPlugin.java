package net.runelite.client.plugins.gunerranks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.game.ChatIconManager;
import net.runelite.client.game.SpriteManager;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.FontManager;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.util.Text;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shows ranks across the client: a recoloured icon plus a "Tier Title" line above
 * each ranked player's head in-game, and an icon before their name in chat. Tiers
 * come from a rank feed.
 *
 * The icons are built once from stock sprites, recoloured per tier.
 *
 * The feed is a flat map of display name -> tier key, e.g.
 *   { "some_player": "celestial", "other_player": "superior" }
 * Unknown or missing names are simply unranked.
 */
@PluginDescriptor(
	name = "Guner Ranks",
	description = "Rank icons and titles above heads and in chat",
	hidden = true
)
public class GunerRanksPlugin extends Plugin
{
	private static final String RANKS_URL = "https://play.rankfeed.example/ranks.json";

	// Sprite ids for the gem icon and the mod icons.
	private static final int SPRITE_GEM = 835;
	private static final int SPRITE_MOD_ICONS = 423;

	// Keys match the feed's tier values; the index selects title and colour.
	private static final String[] KEYS = {"new", "genuine", "superior", "elite", "royal", "mythic", "celestial", "dev"};
	/**
	 * KEYS, TITLES and COLOURS are parallel: one tier index selects all three, so they must keep
	 * the same length and order.
	 */
	private static final String[] TITLES = {"New Donator", "Genuine Donator", "Superior Donator", "Elite Donator", "Royal Donator", "Mythic Donator", "Celestial Donator", "Dev"};
	private static final int[] COLOURS = {0x3F7FFF, 0x2ECC40, 0xFF4FD8, 0xFF3030, 0xFFC800, 0x19E6D2, 0xA855F7, 0xFF1E1E};

	@Inject
	private Client client;
	@Inject
	private ClientThread clientThread;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private ChatIconManager chatIconManager;
	@Inject
	private SpriteManager spriteManager;
	@Inject
	private OkHttpClient httpClient;
	@Inject
	private Gson gson;
	@Inject
	private ScheduledExecutorService executor;

	/**
	 * fetch replaces the map whole on the executor thread. volatile lets the client thread and
	 * overlay see the new map without locking.
	 */
	private volatile Map<String, Integer> ranks = Collections.emptyMap();
	private final BufferedImage[] icons = new BufferedImage[KEYS.length];
	private final int[] chatIcons = new int[KEYS.length];
	/**
	 * Once set it is never cleared, so restarting the plugin skips rebuilding and re-registering
	 * the chat icons.
	 */
	private boolean iconsBuilt;
	private ScheduledFuture<?> poll;

	private final RankOverlay overlay = new RankOverlay();

	@Override
	protected void startUp()
	{
		overlayManager.add(overlay);
		// Re-read the feed every 30 seconds so rank changes show up during a session.
		poll = executor.scheduleWithFixedDelay(this::fetch, 0, 30, TimeUnit.SECONDS);
		clientThread.invokeLater(this::buildIcons);
	}

	@Override
	protected void shutDown()
	{
		overlayManager.remove(overlay);
		if (poll != null)
		{
			// cancel(true) interrupts a fetch in progress. Registered chat icons stay registered.
			poll.cancel(true);
		}
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged e)
	{
		// Sprites may not be loaded before the login screen. A failed build is retried on each
		// later state change until it succeeds.
		if (!iconsBuilt && e.getGameState().getState() >= GameState.LOGIN_SCREEN.getState())
		{
			clientThread.invokeLater(this::buildIcons);
		}
	}

	@Subscribe
	public void onChatMessage(ChatMessage e)
	{
		ChatMessageType t = e.getType();
		if (t != ChatMessageType.PUBLICCHAT && t != ChatMessageType.MODCHAT && t != ChatMessageType.PRIVATECHAT
			&& t != ChatMessageType.MODPRIVATECHAT && t != ChatMessageType.FRIENDSCHAT && t != ChatMessageType.CLAN_CHAT)
		{
			return;
		}
		// Tags, including any existing name icons, are stripped, so the rank icon replaces them
		// instead of sitting beside them.
		String clean = Text.removeTags(e.getName());
		Integer tier = ranks.get(norm(clean));
		// Until icons are built, chatIcons holds no registered ids, so ranked names are left
		// unchanged.
		if (tier == null || !iconsBuilt)
		{
			return;
		}
		e.getMessageNode().setName("<img=" + chatIconManager.chatIconIndex(chatIcons[tier]) + ">" + clean);
		client.refreshChat();
	}

	private void fetch()
	{
		Request req = new Request.Builder().url(RANKS_URL).build();
		// Exceptions are swallowed because a task that throws would stop scheduleWithFixedDelay
		// from running it again. A failed or non-2xx response keeps the previous map.
		try (Response resp = httpClient.newCall(req).execute())
		{
			if (!resp.isSuccessful() || resp.body() == null)
			{
				return;
			}
			Map<String, String> raw = gson.fromJson(resp.body().string(), new TypeToken<Map<String, String>>()
			{
			}.getType());
			// Unknown tier values are dropped. When two feed names normalise to the same key, only
			// one entry survives.
			Map<String, Integer> parsed = new HashMap<>();
			if (raw != null)
			{
				for (Map.Entry<String, String> en : raw.entrySet())
				{
					for (int i = 0; i < KEYS.length; i++)
					{
						if (KEYS[i].equalsIgnoreCase(en.getValue()))
						{
							parsed.put(norm(en.getKey()), i);
						}
					}
				}
			}
			ranks = parsed;
		}
		catch (Exception ignored)
		{
		}
	}

	private void buildIcons()
	{
		if (iconsBuilt)
		{
			return;
		}
		// Recolour the gem (scaled to 13x13) for donor tiers and the mod icon for dev;
		// only non-transparent pixels are tinted.
		BufferedImage gem = spriteManager.getSprite(SPRITE_GEM, 0);
		BufferedImage mod = spriteManager.getSprite(SPRITE_MOD_ICONS, 1);
		if (gem == null || mod == null)
		{
			return; // sprites not loaded yet: retried on a later game state change
		}
		for (int i = 0; i < KEYS.length; i++)
		{
			// Only donor tiers use the 13x13 gem. The dev icon keeps the sprite's own size.
			BufferedImage src = "dev".equals(KEYS[i]) ? mod : scale(gem, 13, 13);
			icons[i] = recolour(src, COLOURS[i]);
			chatIcons[i] = chatIconManager.registerChatIcon(icons[i]);
		}
		iconsBuilt = true;
	}

	private static BufferedImage scale(BufferedImage src, int w, int h)
	{
		BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = out.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(src, 0, 0, w, h, null);
		g.dispose();
		return out;
	}

	/**
	 * Recolour a glyph to the tier colour: keep each pixel's shading and alpha (so the
	 * outline and transparent surround stick) but paint the hue with the tier colour.
	 */
	private static BufferedImage recolour(BufferedImage src, int rgb)
	{
		float[] target = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
		BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < src.getHeight(); y++)
		{
			for (int x = 0; x < src.getWidth(); x++)
			{
				int px = src.getRGB(x, y);
				int a = (px >>> 24) & 0xFF;
				// Fully transparent pixels stay zero in the new ARGB image. Partly transparent
				// ones keep their alpha.
				if (a == 0)
				{
					continue;
				}
				float[] hsb = Color.RGBtoHSB((px >> 16) & 0xFF, (px >> 8) & 0xFF, px & 0xFF, null);
				// keep the glyph's brightness + alpha, force the tier hue and lift the
				// saturation floor so low-saturation pixels still take the tier colour.
				float s = Math.max(hsb[1], target[1] * 0.75f);
				// Example: a grey pixel (saturation 0) under a fully saturated tier colour gets
				// saturation 0.75.
				out.setRGB(x, y, (a << 24) | (Color.HSBtoRGB(target[0], s, hsb[2]) & 0xFFFFFF));
			}
		}
		return out;
	}

	static String norm(String s)
	{
		return s == null ? "" : s.trim().toLowerCase().replaceAll("[\\s\\u00a0_-]+", "_");
	}

	private class RankOverlay extends Overlay
	{
		RankOverlay()
		{
			setPosition(OverlayPosition.DYNAMIC);
			setLayer(OverlayLayer.ABOVE_SCENE);
		}

		@Override
		public Dimension render(Graphics2D g)
		{
			// icons stay null until built, so this check guards the icons[tier] use below.
			if (!iconsBuilt || ranks.isEmpty())
			{
				return null;
			}
			g.setFont(FontManager.getRunescapeSmallFont());
			FontMetrics fm = g.getFontMetrics();
			for (Player p : client.getTopLevelWorldView().players())
			{
				if (p == null || p.getName() == null)
				{
					continue;
				}
				Integer tier = ranks.get(norm(p.getName()));
				if (tier == null)
				{
					continue;
				}
				String name = Text.removeTags(p.getName());
				String title = TITLES[tier];
				// The location covers the whole "Title Name" line, 40 above the logical height, so
				// the text centres as one block.
				Point loc = p.getCanvasTextLocation(g, title + " " + name, p.getLogicalHeight() + 40);
				if (loc == null)
				{
					continue;
				}
				BufferedImage ic = icons[tier];
				// Shift the text right by half the icon plus gap so icon and text stay
				// centred together over the head; the icon sits left of the title.
				int half = (ic.getWidth() + 3) / 2;
				// Example: a 13-wide icon gives half 8. The icon spans loc.x-8 to loc.x+5, and the
				// text starts at loc.x+8 after a 3-pixel gap.
				int x = loc.getX() + half;
				int y = loc.getY();
				// Centre the icon vertically on the text rather than its baseline.
				int iy = y - fm.getAscent() / 2 - ic.getHeight() / 2 - 1;
				g.drawImage(ic, x - ic.getWidth() - 3, iy, null);
				shadowText(g, title, x, y, new Color(COLOURS[tier]));
				shadowText(g, " " + name, x + fm.stringWidth(title), y, Color.WHITE);
			}
			return null;
		}

		private void shadowText(Graphics2D g, String s, int x, int y, Color c)
		{
			g.setColor(Color.BLACK);
			g.drawString(s, x + 1, y + 1);
			g.setColor(c);
			g.drawString(s, x, y);
		}
	}
}
