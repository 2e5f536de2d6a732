/*
 * Works out a teleport yaw and the two block positions for a gate's warp from its wall sign,
 * reading the sign's facing through SignUtils. The warp pair lies one block behind the sign and
 * one block to its side, and is returned upper first, then lower.
 */
package net.dradenex.pl3xgates.utils;

import java.util.ArrayList;
import java.util.List;

import net.dradenex.pl3xgates.gates.Gate;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class GateUtils {
    /**
     * Maps the sign's facing to a yaw: NORTH gives 180, SOUTH 0, EAST 270 and WEST 90, and any
     * other facing falls through to 0.
     */
    public static float getYawFromGate(Gate gate) {
        BlockFace signFace = SignUtils.signFacing((Sign) gate.getSignLoc().getBlock().getState());
        switch (signFace) {
            case NORTH:
                return 180F;
            case SOUTH:
                return 0;
            case EAST:
                return 270F;
            case WEST:
                return 90F;
        }
        return 0;
    }

    /**
     * Get the warping positions based off a sign Location and the sign's facing
     *
     * @param loc   Location of the sign
     * @return List of the upper and lower warp Locations, or null if there is no sign
     */
    public static List<Location> getWarpLocFromSignLoc(Location loc) {
        Sign sign = SignUtils.signFromBlock(loc.getBlock());
        if (sign == null) {
            return null;
        }

        BlockFace signFace = SignUtils.signFacing(sign);
        // The sign's opposite face is behind it, so a NORTH-facing sign at x=10, z=5 steps to z=6
        // and then WEST to x=9.
        Block block = loc.getBlock().getRelative(signFace.getOppositeFace());
        switch (signFace) {
            case NORTH:
                block = block.getRelative(BlockFace.WEST);
                break;
            case SOUTH:
                block = block.getRelative(BlockFace.EAST);
                break;
            case EAST:
                block = block.getRelative(BlockFace.NORTH);
                break;
            case WEST:
                block = block.getRelative(BlockFace.SOUTH);
                break;
            // Diagonal or vertical facings have no sideways step, so they yield no warp locations.
            default:
                return null;
        }

        Location in = block.getLocation();
        in = new Location(in.getWorld(), in.getBlockX(), in.getBlockY(), in.getBlockZ(), 0, 0);
        // The lower spot is one block below, and both locations are rebuilt at whole block
        // coordinates with yaw and pitch 0.
        Location out = in.clone().subtract(0, 1, 0);
        out = new Location(out.getWorld(), out.getBlockX(), out.getBlockY(), out.getBlockZ(), 0, 0);
        List<Location> warpLoc = new ArrayList<>();
        warpLoc.add(in);
        warpLoc.add(out);
        return warpLoc;
    }
}
