package org.bukkit.scheduler;

/**
 * Stand-in for Bukkit's BukkitTask: a task due at a tick; a cancelled one never runs.
 */
public class BukkitTask {
    final int taskId;
    final Runnable runnable;
    final long dueTick;
    boolean cancelled;

    BukkitTask(int taskId, Runnable runnable, long dueTick) {
        this.taskId = taskId;
        this.runnable = runnable;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }
}
