package net.runelite.client.guner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.runelite.client.plugins.PluginDescriptor;

/**
 * Which plugins a Guner build keeps. Developer plugins are always skipped. Hidden
 * plugins are kept, and a visible plugin is kept only when its display name is on
 * the allow-list below.
 *
 * A name on ALLOWED that is not installed has no effect.
 */
public final class GunerPluginFilter
{
	/**
	 * Entries must match a descriptor's name exactly, case included.
	 */
	public static final Set<String> ALLOWED = new HashSet<>(Arrays.asList("Loot Tracker", "GPU", "117 HD"));

	private GunerPluginFilter()
	{
	}

	/**
	 * True when a Guner build should skip this plugin.
	 */
	public static boolean skip(final PluginDescriptor descriptor)
	{
		// The developer check comes first, so a developer plugin is skipped even when it is hidden
		// or listed.
		return descriptor.developerPlugin() || (!descriptor.hidden() && !ALLOWED.contains(descriptor.name()));
	}
}
