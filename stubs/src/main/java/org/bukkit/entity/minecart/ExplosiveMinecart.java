package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

/**
 * Stand-in for Bukkit's ExplosiveMinecart: a TNT minecart.
 */
public class ExplosiveMinecart extends Minecart {
}
