// Stand-in for the host client's Client: the game client itself is not rebuilt.
package net.runelite.api;

import javax.inject.Inject;
import javax.inject.Singleton;

import net.runelite.api.events.ClientTick;
import net.runelite.api.events.GameStateChanged;
import net.runelite.client.callback.ClientThread;
import net.runelite.client.eventbus.EventBus;

@Singleton
public class Client
{
	// The login screen index is kept encoded, as the game client keeps it: stored times ENCODE,
	// read back times DECODE, ENCODE's inverse modulo 2^32.
	private static final int ENCODE = 1798281793;
	private static final int DECODE = -430082623;
	private static int loginIndex;

	@Inject
	private EventBus eventBus;
	@Inject
	private ClientThread clientThread;

	private GameState gameState = GameState.STARTING;
	private final WorldView worldView = new WorldView();

	public GameState getGameState()
	{
		return gameState;
	}

	/**
	 * Host side: changes the game state and posts GameStateChanged. The login screen opens on
	 * the welcome screen (0).
	 */
	public void setGameState(GameState state)
	{
		gameState = state;
		if (state == GameState.LOGIN_SCREEN)
		{
			setLoginIndex(0);
		}
		eventBus.post(new GameStateChanged(state));
	}

	public int getLoginIndex()
	{
		return loginIndex * DECODE;
	}

	public void setLoginIndex(int index)
	{
		loginIndex = index * ENCODE;
	}

	public WorldView getTopLevelWorldView()
	{
		return worldView;
	}

	public void refreshChat()
	{
		// The stand-in has no chat box to redraw.
	}

	/**
	 * Host side: one game tick runs the client-thread queue, then posts ClientTick.
	 */
	public void tick()
	{
		clientThread.run();
		// This is posted once per tick() call. RuneLite posts ClientTick every client cycle,
		// several times per game tick.
		eventBus.post(new ClientTick());
	}
}
