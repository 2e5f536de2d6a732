package org.bukkit.plugin;

/**
 * Stand-in for Bukkit's Plugin: what owns listeners and tasks.
 */
public interface Plugin {
}
