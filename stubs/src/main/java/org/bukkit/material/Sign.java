package org.bukkit.material;

import org.bukkit.block.BlockFace;

/**
 * Stand-in for Bukkit's sign material data: the way the sign faces.
 */
public class Sign {
    private final BlockFace facing;

    public Sign(BlockFace facing) {
        this.facing = facing;
    }

    public BlockFace getFacing() {
        return facing;
    }
}
