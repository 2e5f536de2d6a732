package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

/**
 * Stand-in for Bukkit's RideableMinecart: a minecart a player or mob can ride.
 */
public class RideableMinecart extends Minecart {
}
