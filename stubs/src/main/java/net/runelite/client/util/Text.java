// Stand-in for the host client's Text utilities.
package net.runelite.client.util;

public class Text
{
	/**
	 * Strips every <...> tag, such as colours and name icons.
	 */
	public static String removeTags(String text)
	{
		return text.replaceAll("<[^>]*>", "");
	}
}
