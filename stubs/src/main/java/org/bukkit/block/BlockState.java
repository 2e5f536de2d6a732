package org.bukkit.block;

import org.bukkit.Location;

/**
 * Stand-in for Bukkit's BlockState: a copy of a block taken when asked for.
 */
public class BlockState {
    protected final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Location getLocation() {
        return block.getLocation();
    }
}
