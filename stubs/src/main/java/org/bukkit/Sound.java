package org.bukkit;

/**
 * Stand-in for Bukkit's Sound: the sounds the plug-in's config names by default.
 */
public enum Sound {
    FIRE_IGNITE, SWIM, SPLASH
}
