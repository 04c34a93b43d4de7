// Stand-in for the host client's ChatIconManager: keeps the registered icons in the chat's image list.
package net.runelite.client.game;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Singleton;

@Singleton
public class ChatIconManager
{
	private final List<BufferedImage> chatImages = new CopyOnWriteArrayList<>();

	public int registerChatIcon(BufferedImage icon)
	{
		chatImages.add(icon);
		return chatImages.size() - 1;
	}

	/**
	 * The registered icons make up the whole of the stand-in chat's image list, in order.
	 */
	public int chatIconIndex(int iconId)
	{
		// Never -1 here; RuneLite gives -1 until the chat's icons are loaded.
		return iconId;
	}
}
