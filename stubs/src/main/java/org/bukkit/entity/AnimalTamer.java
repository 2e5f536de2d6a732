package org.bukkit.entity;

/**
 * Stand-in for Bukkit's AnimalTamer: who may own a tamed horse.
 */
public interface AnimalTamer {
}
