// Stand-in for the host client's GameState.
package net.runelite.api;

public enum GameState
{
	/**
	 * Only three of RuneLite's game states exist here.
	 */
	STARTING(0),
	LOGIN_SCREEN(10),
	LOGGED_IN(30);

	private final int state;

	GameState(int state)
	{
		this.state = state;
	}

	public int getState()
	{
		return state;
	}
}
