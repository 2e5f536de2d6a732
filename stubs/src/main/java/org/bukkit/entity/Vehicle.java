package org.bukkit.entity;

/**
 * Stand-in for Bukkit's Vehicle: an entity that can be ridden.
 */
public class Vehicle extends Entity {
}
