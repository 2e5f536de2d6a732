/*
 * Holds the state of one gate: the sign that marks it, its frame blocks, its warp locations, its
 * remotes and where players are sent. activate and deactivate fill the warp locations with
 * stationary water or clear them to air, choosing by the alwaysOn and alwaysOnWater flags, and
 * keep isActive up to date. A single pending turn-off task can be stored; stopTurnOffTask cancels
 * it and then runs deactivate. The sign's facing is read through SignUtils, and from it come the
 * yaw and the block the sign is attached to. clearData empties the gate so it can be discarded.
 */
package net.dradenex.pl3xgates.gates;

import java.util.ArrayList;
import java.util.List;

import net.dradenex.pl3xgates.utils.SignUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;
import org.bukkit.scheduler.BukkitTask;

public class Gate {
    private String name;                                                    // gate name
    private String channel;                                                 // channel name
    private String owner;                                                   // can be blank
    private Location signLoc;                                               // location of sign
    private Block buttonBlock;                                              // can be null
    private List<Block> frameBlocks = new ArrayList<Block>();               // list of blocks for the frame of the gate
    private List<Location> warpLocs = new ArrayList<Location>();            // list of warp locations (stationary water blocks)
    private List<Remote> remotes = new ArrayList<Remote>();
    /**
     * Sounds in activate play here, so this must be set before activate is called with a non-null
     * sound.
     */
    private Location warpTo;
    private String destination;
    /**
     * Starts at -1.
     */
    private int destMarker = -1;
    /**
     * All three flags start true, so a new gate counts as active and keeps water in both activate
     * and deactivate.
     */
    private boolean alwaysOn = true;
    private boolean alwaysOnWater = true;
    private boolean isActive = true;
    /**
     * Holds at most one task; see addTurnOffTask.
     */
    private BukkitTask turnOffTask;

    public Gate(String name, String channel, String owner, Location loc) {
        this.name = name;
        this.channel = channel;
        this.owner = owner == null ? "" : owner.toLowerCase();
        this.signLoc = loc;
        // Destination starts as the empty string rather than null, up until clearData sets it to
        // null.
        setDestination("");
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getOwner() {
        return owner;
    }

    public Location getSignLoc() {
        return signLoc;
    }

    public Block getButtonBlock() {
        return buttonBlock;
    }

    public void setButtonBlock(Block buttonBlock) {
        this.buttonBlock = buttonBlock;
    }

    public List<Block> getFrameBlocks() {
        return frameBlocks;
    }

    public void addFrameBlock(Block block) {
        // Duplicates are found with equals, so adding the same block twice leaves one entry.
        if (frameBlocks.contains(block)) {
            return;
        }
        frameBlocks.add(block);
    }

    public List<Location> getWarpLocs() {
        return warpLocs;
    }

    public void addWarpLoc(Location warpLoc) {
        if (warpLocs.contains(warpLoc)) {
            return;
        }
        warpLocs.add(warpLoc);
    }

    public void removeWarpLoc(Location warpLoc) {
        if (!warpLocs.contains(warpLoc)) {
            return;
        }
        warpLocs.remove(warpLoc);
    }

    public List<Remote> getRemotes() {
        return remotes;
    }

    public void addRemote(Remote remote) {
        if (remotes.contains(remote)) {
            return;
        }
        remotes.add(remote);
    }

    public void removeRemote(Remote remote) {
        if (!remotes.contains(remote)) {
            return;
        }
        remotes.remove(remote);
    }

    public Location getWarpTo() {
        return warpTo;
    }

    public void setWarpTo(Location warpTo) {
        this.warpTo = warpTo;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public int getDestMarker() {
        return destMarker;
    }

    public void setDestMarker(int destMarker) {
        this.destMarker = destMarker;
    }

    public boolean isAlwaysOn() {
        return alwaysOn;
    }

    public void setAlwaysOn(boolean alwaysOn) {
        this.alwaysOn = alwaysOn;
    }

    public boolean isAlwaysOnWater() {
        return alwaysOnWater;
    }

    public void setAlwaysOnWater(boolean alwaysOnWater) {
        this.alwaysOnWater = alwaysOnWater;
    }

    /**
     * With alwaysOn and alwaysOnWater, water is put back and isActive is untouched. With alwaysOn
     * alone, the water is cleared but isActive stays as it was. Only when alwaysOn is false does
     * the gate become inactive and lose its water.
     */
    public void deactivate() {
        if (alwaysOn) {
            if (alwaysOnWater) {
                putWater();
            } else {
                removeWater();
            }
        } else {
            isActive = false;
            removeWater();
        }
    }

    /**
     * isActive always becomes true. forceWater places water even on an alwaysOn gate without
     * water; for example, alwaysOn=true, alwaysOnWater=false, forceWater=false clears the water
     * and plays no sound. A sound plays only on the branches that place water.
     */
    public void activate(boolean forceWater, Sound playSound) {
        isActive = true;
        if (alwaysOn && !forceWater) {
            if (alwaysOnWater) {
                putWater();
                if (playSound != null) {
                    warpTo.getWorld().playSound(warpTo, playSound, 1, 1);
                }
            } else {
                removeWater();
            }
        } else {
            putWater();
            if (playSound != null) {
                warpTo.getWorld().playSound(warpTo, playSound, 1, 1);
            }
        }
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * Keeps the first task; any later task is not stored until stopTurnOffTask resets the field to
     * null.
     */
    public void addTurnOffTask(BukkitTask bukkitTask) {
        if (turnOffTask == null) {
            this.turnOffTask = bukkitTask;
        }
    }

    /**
     * deactivate runs even when no task was stored.
     */
    public void stopTurnOffTask() {
        if (turnOffTask != null) {
            turnOffTask.cancel();
        }
        turnOffTask = null;
        deactivate();
    }

    public Block getSignBlock() {
        return getSignLoc().getBlock();
    }

    /**
     * Returns null when SignUtils finds no sign at the sign location.
     */
    public BlockFace getSignFace() {
        Sign sign = SignUtils.signFromBlock(getSignBlock());
        if (sign == null) {
            return null;
        }
        return SignUtils.signFacing(sign);
    }

    /**
     * Requires a sign to be present, because switching on a null face throws NullPointerException.
     * Uses the Bukkit yaw convention (0 south, 90 west, 180 north, 270 east); any other face gives
     * 0.
     */
    public float getSignFaceYaw() {
        switch (getSignFace()) {
            case NORTH:
                return 180f;
            case SOUTH:
                return 0f;
            case EAST:
                return 270f;
            case WEST:
                return 90f;
            default:
                return 0f;
        }
    }

    /**
     * Steps one block from the sign against its facing, to reach the block it is mounted on; this
     * also needs the sign to be present.
     */
    public Block getBlockSignIsOn() {
        return getSignLoc().getBlock().getRelative(getSignFace().getOppositeFace());
    }

    public void putWater() {
        for (Location loc : getWarpLocs()) {
            loc.getBlock().setType(Material.STATIONARY_WATER);
        }
    }

    public void removeWater() {
        for (Location loc : getWarpLocs()) {
            loc.getBlock().setType(Material.AIR);
        }
    }

    /**
     * Remotes are cleared and removeWater runs before warpLocs is emptied, since removeWater reads
     * that list. After this call, signLoc is null, so the sign methods must no longer be called;
     * name and owner are kept.
     */
    public void clearData() {
        for (Remote remote : remotes) {
            remote.clearData();
        }
        removeWater();
        frameBlocks.clear();
        warpLocs.clear();
        remotes.clear();
        channel = null;
        signLoc = null;
        warpTo = null;
        destination = null;
    }

    /**
     * Does nothing when there is no sign; otherwise it writes GATE and ERROR on the middle lines
     * and blanks the others.
     */
    public void error() {
        Sign sign = SignUtils.signFromBlock(getSignBlock());
        if (sign == null) {
            return;
        }
        sign.setLine(0, "");
        sign.setLine(1, "GATE");
        sign.setLine(2, "ERROR");
        sign.setLine(3, "");
        // Without update the new lines are not pushed to the world.
        sign.update();
    }
}
