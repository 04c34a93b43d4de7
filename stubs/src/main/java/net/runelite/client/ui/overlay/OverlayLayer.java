// Stand-in for the host client's OverlayLayer.
package net.runelite.client.ui.overlay;

public enum OverlayLayer
{
	/**
	 * Only one of RuneLite's overlay layers is listed.
	 */
	ABOVE_SCENE
}
