package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * Stand-in for Bukkit's Block: one position of a world with its material and, for a sign, its
 * facing and four lines. A block of another material starts with blank lines.
 */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private BlockFace facing = BlockFace.NORTH;
    private String[] lines = {"", "", "", ""};

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        if (type != this.type) {
            lines = new String[] {"", "", "", ""};
        }
        this.type = type;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    /** A Sign for a wall sign or sign post, a plain state otherwise; either is a copy. */
    public BlockState getState() {
        if (type == Material.WALL_SIGN || type == Material.SIGN_POST) {
            return new Sign(this, facing, lines.clone());
        }
        return new BlockState(this);
    }

    public boolean breakNaturally() {
        // Drops nothing and returns true even for air; Bukkit drops items and returns false for
        // air.
        setType(Material.AIR);
        return true;
    }

    /** Stand-in: sets the way a sign on this block faces. */
    public void setFacing(BlockFace facing) {
        this.facing = facing;
    }

    /** Stand-in: a copy of the sign lines on this block. */
    public String[] getLines() {
        return lines.clone();
    }

    /** Stand-in: writes the sign lines of this block. */
    public void setLines(String[] lines) {
        this.lines = lines.clone();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Block)) {
            return false;
        }
        Block other = (Block) obj;
        return world == other.world && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(world, x, y, z);
    }
}
