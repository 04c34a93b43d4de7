// Stand-in for the host client's Overlay.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay
{
	/**
	 * Only stored here; RuneLite's renderer places overlays by position and layer.
	 */
	private OverlayPosition position;
	private OverlayLayer layer;

	public void setPosition(OverlayPosition position)
	{
		this.position = position;
	}

	public void setLayer(OverlayLayer layer)
	{
		this.layer = layer;
	}

	public abstract Dimension render(Graphics2D graphics);
}
