package org.bukkit.entity;

/**
 * Stand-in for Bukkit's Minecart: the kinds are its subclasses in entity.minecart.
 */
public abstract class Minecart extends Vehicle {
}
