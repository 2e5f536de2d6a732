/*
 * Maps each vehicle kind to the class that World.spawnEntity instantiates.
 */
package org.bukkit.entity;

import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.StorageMinecart;

/**
 * Stand-in for Bukkit's EntityType: the vehicles the plug-in spawns, each with its class.
 */
public enum EntityType {
    HORSE(Horse.class),
    MINECART(RideableMinecart.class),
    MINECART_CHEST(StorageMinecart.class),
    MINECART_FURNACE(PoweredMinecart.class),
    MINECART_TNT(ExplosiveMinecart.class),
    MINECART_HOPPER(HopperMinecart.class);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) {
        this.entityClass = entityClass;
    }

    public Class<? extends Entity> getEntityClass() {
        return entityClass;
    }
}
