// Stand-in for the host client's Plugin.
package net.runelite.client.plugins;

public abstract class Plugin
{
	/**
	 * RuneLite's startUp and shutDown declare throws Exception; these don't.
	 */
	protected void startUp()
	{
	}

	protected void shutDown()
	{
	}
}
