// Stand-in for the host client's SpriteManager: the game's art can't be had, so every sprite is a
// blank placeholder, an opaque grey square.
package net.runelite.client.game;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.inject.Singleton;

@Singleton
public class SpriteManager
{
	private static final int SIZE = 13;

	public BufferedImage getSprite(int archive, int file)
	{
		// Never null; RuneLite returns null while sprites are not yet loaded.
		BufferedImage sprite = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = sprite.createGraphics();
		g.setColor(Color.GRAY);
		g.fillRect(0, 0, SIZE, SIZE);
		g.dispose();
		return sprite;
	}
}
