// Stand-in for the host client's ClientThread: tasks queued here run on the host's game tick.
package net.runelite.client.callback;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import javax.inject.Singleton;

@Singleton
public class ClientThread
{
	private final Queue<BooleanSupplier> tasks = new ConcurrentLinkedQueue<>();

	public void invokeLater(Runnable task)
	{
		invokeLater(() ->
		{
			task.run();
			return true;
		});
	}

	/**
	 * A task that answers false runs again next tick.
	 */
	public void invokeLater(BooleanSupplier task)
	{
		tasks.add(task);
	}

	/**
	 * Host side: runs the tasks queued before this tick.
	 */
	public void run()
	{
		for (int n = tasks.size(); n > 0; n--)
		{
			BooleanSupplier task = tasks.poll();
			if (!task.getAsBoolean())
			{
				tasks.add(task);
			}
		}
	}
}
