package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's StorageMinecart: a chest minecart with 27 slots.
 */
public class StorageMinecart extends Minecart {
    private final Inventory inventory = new Inventory(27);

    public Inventory getInventory() {
        return inventory;
    }
}
