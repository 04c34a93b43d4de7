// Stand-in for the host client's Player: a name, a logical height and where it stands on screen.
package net.runelite.api;

import java.awt.Graphics2D;

public class Player
{
	private final String name;
	private final int logicalHeight;
	private final Point position;

	public Player(String name, int logicalHeight, Point position)
	{
		this.name = name;
		this.logicalHeight = logicalHeight;
		this.position = position;
	}

	public String getName()
	{
		return name;
	}

	public int getLogicalHeight()
	{
		return logicalHeight;
	}

	/**
	 * Where to draw text so it is centred zOffset pixels above the player's screen position.
	 */
	public Point getCanvasTextLocation(Graphics2D g, String text, int zOffset)
	{
		// Never null here. RuneLite projects zOffset as a scene height and gives null when the
		// player is off screen.
		int width = g.getFontMetrics().stringWidth(text);
		return new Point(position.getX() - width / 2, position.getY() - zOffset);
	}
}
