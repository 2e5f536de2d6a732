package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit's HopperMinecart: a hopper minecart with 5 slots.
 */
public class HopperMinecart extends Minecart {
    private final Inventory inventory = new Inventory(5);

    public Inventory getInventory() {
        return inventory;
    }
}
