// Stand-in for the host client's MessageNode: one line in the chat box.
package net.runelite.api;

public class MessageNode
{
	/**
	 * Only the name is kept; RuneLite's node also has a type, text and timestamp.
	 */
	private String name;

	public MessageNode(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
}
