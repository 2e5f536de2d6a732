package net.dradenex.pl3xgates.utils;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;

public class BlockUtils {
    // Rotates a face a quarter turn around the axis perpendicular to "right"; null if the face lies on that axis
    public static BlockFace rotateFace(BlockFace face, BlockFace right) {
        switch (face) {
            case UP:
                return right;
            case DOWN:
                return right.getOppositeFace();
            default:
                if (face.equals(right)) return BlockFace.DOWN;
                if (face.equals(right.getOppositeFace())) return BlockFace.UP;
        }
        return null;
    }

    // Width is counted along the bottom row of locations, on whichever horizontal axis varies
    public static int getWidthOfLocs(List<Location> locs) {
        // Starts at 1000, so the lowest row is only found when some block sits below Y 1000.
        int low = 1000;
        for (Location loc : locs) {
            low = Math.min(loc.getBlockY(), low);
        }
        List<Integer> x = new ArrayList<Integer>();
        List<Integer> z = new ArrayList<Integer>();
        for (Location loc : locs) {
            if (loc.getBlockY() == low) {
                if (!x.contains(loc.getBlockX())) x.add(loc.getBlockX());
                if (!z.contains(loc.getBlockZ())) z.add(loc.getBlockZ());
            }
        }
        // Counts distinct coordinates, not blocks, so a bottom row with a gap still gives the full
        // span.
        if (x.size() > 1 && z.size() <= 1) return x.size();
        if (x.size() <= 1 && z.size() > 1) return z.size();
        // Returns 1 for an empty list, a single column, or a bottom row that varies on both X and
        // Z.
        return 1;
    }
}
