//Stand-in for Bukkit's scheduler (stubs/): repeating tasks, run on the server stand-in's ticks.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

	private static class Task {
		Runnable runnable;
		long next;
		long period;
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<Integer, Task>();
	private int lastId;
	private long tick;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable runnable, long delay, long period) {
		// The plugin is ignored; Bukkit refuses a disabled plugin.
		Task task = new Task();
		task.runnable = runnable;
		task.next = tick + delay;
		task.period = period;
		tasks.put(++lastId, task);
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	//One tick, a twentieth of a second: run the tasks that are due; a task may cancel itself
	public void tick() {
		tick++;
		for (Map.Entry<Integer, Task> e : new ArrayList<Map.Entry<Integer, Task>>(tasks.entrySet())) {
			Task task = e.getValue();
			if (tasks.containsKey(e.getKey()) && task.next <= tick) {
				task.next = tick + task.period;
				task.runnable.run();
			}
		}
	}
}
