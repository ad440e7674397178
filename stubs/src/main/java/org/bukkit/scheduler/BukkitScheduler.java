// Stand-in for the Bukkit API's scheduler: repeating tasks counted in server ticks, run by tick().
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private final List<Runnable> tasks = new ArrayList<>();
	private long ticks = 0;

	/**
	 * Ignores plugin; Bukkit rejects a disabled one.
	 */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = {ticks + delay};
		tasks.add(() -> {
			if (ticks >= next[0]) {
				next[0] += period;
				task.run();
			}
		});
		return tasks.size();
	}

	/** One server tick; a server runs 20 a second. */
	public void tick() {
		ticks++;
		for (Runnable task : new ArrayList<>(tasks)) {
			task.run();
		}
	}
}
