// Stand-in for the host client's ClientTick event, posted once a game tick.
package net.runelite.api.events;

public class ClientTick
{
}
