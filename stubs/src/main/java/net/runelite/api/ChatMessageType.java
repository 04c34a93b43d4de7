// Stand-in for the host client's ChatMessageType.
package net.runelite.api;

/**
 * Only seven of RuneLite's many chat types exist here.
 */
public enum ChatMessageType
{
	GAMEMESSAGE,
	PUBLICCHAT,
	MODCHAT,
	PRIVATECHAT,
	MODPRIVATECHAT,
	FRIENDSCHAT,
	CLAN_CHAT
}
