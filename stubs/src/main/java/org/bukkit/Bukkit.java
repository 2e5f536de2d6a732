package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for Bukkit's static server access: the worlds by name, the scheduler and the plug-in
 * manager of the one running stand-in server.
 */
public final class Bukkit {
    private static final Map<String, World> worlds = new LinkedHashMap<>();
    private static BukkitScheduler scheduler = new BukkitScheduler();
    private static PluginManager pluginManager = new PluginManager();

    private Bukkit() {
    }

    /** Stand-in: a new scheduler and plug-in manager, as after a server restart; worlds go too unless kept. */
    public static void reset(boolean keepWorlds) {
        scheduler = new BukkitScheduler();
        pluginManager = new PluginManager();
        if (!keepWorlds) {
            worlds.clear();
        }
    }

    /** Stand-in: creates an empty world, or gives the one of that name. */
    public static World createWorld(String name) {
        // Bukkit's createWorld takes a WorldCreator, not a name.
        return worlds.computeIfAbsent(name, World::new);
    }

    public static World getWorld(String name) {
        return worlds.get(name);
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }
}
