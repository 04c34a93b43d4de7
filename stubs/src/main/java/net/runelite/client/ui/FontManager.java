// Stand-in for the host client's FontManager: the game's font can't be had, so a small logical font.
package net.runelite.client.ui;

import java.awt.Font;

public class FontManager
{
	private static final Font SMALL = new Font(Font.SANS_SERIF, Font.PLAIN, 11);

	public static Font getRunescapeSmallFont()
	{
		return SMALL;
	}
}
