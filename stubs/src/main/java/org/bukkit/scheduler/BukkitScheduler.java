// Stand-in for Bukkit's scheduler: repeating tasks run on the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final Logger logger;
	private final List<Object[]> tasks = new ArrayList<>();
	private long tick;

	public BukkitScheduler(Logger logger) { this.logger = logger; }

	/** Each task is {plugin, runnable, next tick, period}. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Object[] {plugin, task, tick + delay, period});
		return tasks.size();
	}

	public void cancelTasks(Plugin plugin) { tasks.removeIf(task -> task[0] == plugin); }

	public void tick() {
		tick++;
		for (Object[] task : new ArrayList<>(tasks)) {
			if ((long) task[2] > tick) continue;
			task[2] = tick + (long) task[3];
			try {
				((Runnable) task[1]).run();
			} catch (RuntimeException e) {
				logger.log(Level.WARNING, "Task of " + ((Plugin) task[0]).getName() + " threw an exception", e);
			}
		}
	}
}
