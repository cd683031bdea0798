package me.renberix.GamCR;

import org.bukkit.Bukkit;

/**
 * Triggered every tick, but keeps only one step pending at a time.
 */
class RouletteBlockRunner implements Runnable {
	double speed = 0;
	boolean previousLoopDone = true;

	// Schedules the next step only after the previous one ran; the delay grows with speed.
	@Override
	public void run() {
		if (previousLoopDone) {
			previousLoopDone=false;
			Tasks.taskId2 = Bukkit.getScheduler().scheduleSyncDelayedTask(Tasks.plugin, new RouletteBlockStep(this), (int) Math.floor(speed));
		}
	}
}
