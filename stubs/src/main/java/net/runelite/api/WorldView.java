// Stand-in for the host client's WorldView: the players on screen.
package net.runelite.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WorldView
{
	private final List<Player> players = new CopyOnWriteArrayList<>();

	public List<Player> players()
	{
		return players;
	}
}
