package org.bukkit.event;

/**
 * Stand-in for Bukkit's Event. The cancelled flag lives here so that every event that implements
 * Cancellable keeps it without repeating it.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
