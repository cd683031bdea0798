// Stand-in for the Bukkit API's BukkitRunnable: a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

	/** Runs on the next tick. */
	public void runTask(JavaPlugin plugin) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, 0);
	}

	public void runTaskLater(JavaPlugin plugin, long delay) {
		Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, this, delay);
	}
}
