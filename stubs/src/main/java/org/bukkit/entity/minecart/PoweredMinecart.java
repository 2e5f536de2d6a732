package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

/**
 * Stand-in for Bukkit's PoweredMinecart: a furnace minecart.
 */
public class PoweredMinecart extends Minecart {
}
