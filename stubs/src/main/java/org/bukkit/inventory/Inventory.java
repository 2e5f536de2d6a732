package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Stand-in for Bukkit's Inventory: a fixed number of slots, empty ones null.
 */
public class Inventory {
    private ItemStack[] contents;

    public Inventory(int size) {
        contents = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        // Extra items are dropped silently here; Bukkit throws instead.
        contents = Arrays.copyOf(items, contents.length);
    }
}
