// Stand-in for the host client's ChatMessage event.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;

public class ChatMessage
{
	private final ChatMessageType type;
	private final String name;
	/**
	 * Carries no message text, sender or timestamp, unlike RuneLite's event.
	 */
	private final MessageNode messageNode;

	public ChatMessage(ChatMessageType type, String name, MessageNode messageNode)
	{
		this.type = type;
		this.name = name;
		this.messageNode = messageNode;
	}

	public ChatMessageType getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public MessageNode getMessageNode()
	{
		return messageNode;
	}
}
