package org.bukkit.block;

import org.bukkit.Material;

/**
 * Stand-in for Bukkit's Sign state: a copy of a sign's four lines and facing; update() writes the
 * lines back while the block is still a sign.
 */
public class Sign extends BlockState {
    private final BlockFace facing;
    private final String[] lines;

    public Sign(Block block, BlockFace facing, String[] lines) {
        super(block);
        this.facing = facing;
        this.lines = lines;
    }

    public String[] getLines() {
        return lines;
    }

    public void setLine(int index, String line) {
        lines[index] = line;
    }

    public org.bukkit.material.Sign getData() {
        return new org.bukkit.material.Sign(facing);
    }

    public boolean update() {
        if (block.getType() != Material.WALL_SIGN && block.getType() != Material.SIGN_POST) {
            return false;
        }
        block.setLines(lines);
        return true;
    }
}
