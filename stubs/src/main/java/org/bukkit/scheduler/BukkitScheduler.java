package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Stand-in for Bukkit's scheduler: tasks run on the main thread when the server advances to the
 * tick they are due at, at least one tick after they were scheduled.
 */
public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastTaskId;

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return runTaskLater(plugin, task, delay).taskId;
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask bukkitTask = new BukkitTask(++lastTaskId, task, currentTick + Math.max(1, delay));
        tasks.add(bukkitTask);
        return bukkitTask;
    }

    /** Stand-in: advances one tick and runs the tasks due by then, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.dueTick > currentTick) {
                continue;
            }
            tasks.remove(task);
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                System.out.println("task " + task.taskId + " threw " + e);
            }
        }
    }
}
