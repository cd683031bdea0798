// Stand-in for the Bukkit API's Event, with the cancel flag of its cancellable events.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
