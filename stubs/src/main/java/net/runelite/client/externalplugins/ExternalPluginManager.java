// Stand-in for the host client's ExternalPluginManager: the Hub server is not rebuilt, so install
// only records the id as installed.
package net.runelite.client.externalplugins;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.inject.Singleton;

@Singleton
public class ExternalPluginManager
{
	private final Set<String> installed = new CopyOnWriteArraySet<>();

	public Set<String> getInstalledExternalPlugins()
	{
		return installed;
	}

	public void install(String id)
	{
		installed.add(id);
	}
}
