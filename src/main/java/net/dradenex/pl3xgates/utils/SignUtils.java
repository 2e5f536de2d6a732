/*
 * Helpers for finding signs around a block: signFromBlock gets a block's Sign state or null, and
 * signFacing reads that sign's facing from its material data. getAttachedSigns uses both to
 * collect wall signs on the four horizontal sides and a sign post directly above. getRightFace
 * turns a horizontal face a quarter turn.
 */
package net.dradenex.pl3xgates.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class SignUtils {
    /**
     * The cast assumes the state's data is sign material, so call this only for sign blocks.
     */
    public static BlockFace signFacing(Sign sign) {
        return ((org.bukkit.material.Sign) sign.getData()).getFacing();
    }

    public static Sign signFromBlock(Block block) {
        // Returns null for any non-sign block, so callers must check the block type first.
        if (block.getState() instanceof Sign) return (Sign) block.getState();
        return null;
    }

    public static List<Block> getAttachedSigns(Block block) {
        List<Block> signBlocks = new ArrayList<Block>();
        Block blockNorth = block.getRelative(BlockFace.NORTH);
        Block blockSouth = block.getRelative(BlockFace.SOUTH);
        Block blockEast = block.getRelative(BlockFace.EAST);
        Block blockWest = block.getRelative(BlockFace.WEST);
        Block blockUp = block.getRelative(BlockFace.UP);
        // The type check runs first, so signFromBlock is only reached for wall signs; a sign
        // counts only when it faces its offset direction, e.g. the north neighbour must face
        // NORTH.
        if (blockNorth.getType().equals(Material.WALL_SIGN) && signFacing(signFromBlock(blockNorth)).equals(BlockFace.NORTH))
            signBlocks.add(blockNorth);
        if (blockSouth.getType().equals(Material.WALL_SIGN) && signFacing(signFromBlock(blockSouth)).equals(BlockFace.SOUTH))
            signBlocks.add(blockSouth);
        if (blockEast.getType().equals(Material.WALL_SIGN) && signFacing(signFromBlock(blockEast)).equals(BlockFace.EAST))
            signBlocks.add(blockEast);
        if (blockWest.getType().equals(Material.WALL_SIGN) && signFacing(signFromBlock(blockWest)).equals(BlockFace.WEST))
            signBlocks.add(blockWest);
        // A sign post above is taken with no facing check.
        if (blockUp.getType().equals(Material.SIGN_POST)) signBlocks.add(blockUp);
        return signBlocks;
    }

    /**
     * Cycles NORTH→WEST→SOUTH→EAST→NORTH; any other face, such as UP, falls through to null.
     */
    public static BlockFace getRightFace(BlockFace face) {
        switch (face) {
            case NORTH:
                return BlockFace.WEST;
            case WEST:
                return BlockFace.SOUTH;
            case SOUTH:
                return BlockFace.EAST;
            case EAST:
                return BlockFace.NORTH;
        }
        return null;
    }
}
