/*
 * Keeps the in-memory registry of channels, each holding gates that in turn hold remote signs, and
 * builds gates from blocks in the world. addGate walks the frame around the block the sign is on,
 * scans the opening for warp locations, derives the arrival point, and then files the gate under
 * its channel. loadGates rebuilds the whole registry from gates.yml. Once every gate is in, it
 * refreshes each sign's destination list and looks for a button. changeDestination cycles a gate's
 * destination through the other gate names of its channel and redraws the gate sign and its remote
 * signs a tick later. Every lookup is a linear scan over all channels and gates and returns null
 * when nothing matches.
 */
package net.dradenex.pl3xgates.gates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.dradenex.pl3xgates.Pl3xGates;
import net.dradenex.pl3xgates.configuration.ConfManager;
import net.dradenex.pl3xgates.exceptions.InvalidFrameMaterialException;
import net.dradenex.pl3xgates.exceptions.InvalidWarpException;
import net.dradenex.pl3xgates.exceptions.LargeFrameSizeException;
import net.dradenex.pl3xgates.exceptions.NotChannelOwnerException;
import net.dradenex.pl3xgates.exceptions.SignIsMissingException;
import net.dradenex.pl3xgates.exceptions.SmallFrameSizeException;
import net.dradenex.pl3xgates.tasks.TurnOffGateTask;
import net.dradenex.pl3xgates.utils.BlockUtils;
import net.dradenex.pl3xgates.utils.SignUtils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Sign;

public class GateFactory {
    private Pl3xGates plugin;
    /**
     * Every registered channel. addChannel is only reached after getChannel found no channel of
     * that name, so addGate keeps channel names unique.
     */
    private List<Channel> channels = new ArrayList<Channel>();

    public GateFactory(Pl3xGates plugin) {
        this.plugin = plugin;
    }

    private Channel addChannel(String name, String owner) {
        Channel channel = new Channel(name, owner);
        channels.add(channel);
        return channel;
    }

    /**
     * Exact, case-sensitive name match; callers treat null as "no such channel".
     */
    public Channel getChannel(String channelName) {
        for (Channel channel : channels) {
            if (channel.getName().equals(channelName)) {
                return channel;
            }
        }
        return null;
    }

    public Gate getGateFromNameAndChannel(String gateName, String channelName) {
        Channel channel = getChannel(channelName);
        if (channel == null) {
            return null;
        }
        for (Gate gate : channel.getGates()) {
            if (gate.getName().equals(gateName)) {
                return gate;
            }
        }
        return null;
    }

    /**
     * Matches only the gate's sign block; frame blocks are matched by getGateFromButtonPlace.
     */
    public Gate getGateFromBlock(Block block) {
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                if (gate.getSignBlock().equals(block)) {
                    return gate;
                }
            }
        }
        return null;
    }

    /**
     * A remote stores only a Location, so the block's own location must equal the stored one
     * exactly.
     */
    public Remote getRemoteFromBlock(Block block) {
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                for (Remote remote : gate.getRemotes()) {
                    if (remote.getSignLoc().equals(block.getLocation())) {
                        return remote;
                    }
                }
            }
        }
        return null;
    }

    public Gate getGateFromWarpLocation(Location loc) {
        // Player positions are fractional, so they are dropped to block coordinates with zero yaw
        // and pitch to equal the block locations collected by calcWarpLoc. For example, 10.7,
        // 64.2, -3.4 becomes 10, 64, -4.
        loc = new Location(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                if (gate.getWarpLocs().contains(loc)) {
                    return gate;
                }
            }
        }
        return null;
    }

    /**
     * Matches any frame block collected by calcFrameBlocks, but not the sign block or the opening.
     */
    public Gate getGateFromButtonPlace(Block block) {
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                if (gate.getFrameBlocks().contains(block)) {
                    return gate;
                }
            }
        }
        return null;
    }

    public Gate getGateFromButtonBlock(Block block) {
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                // Gates without a button have a null button block and are skipped.
                Block buttonBlock = gate.getButtonBlock();
                if (buttonBlock != null && buttonBlock.equals(block)) {
                    return gate;
                }
            }
        }
        return null;
    }

    public Remote getRemoteFromButtonBlock(Block block) {
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                for (Remote remote : gate.getRemotes()) {
                    // The four neighbours tested are above, below and to either side of the remote
                    // sign, with the sides taken from the owning gate's sign facing rather than
                    // from the remote's own facing.
                    BlockFace rightFace = SignUtils.getRightFace(gate.getSignFace());
                    if (remote.getSignLoc().getBlock().getRelative(BlockFace.UP).equals(block)
                            || remote.getSignLoc().getBlock().getRelative(BlockFace.DOWN).equals(block)
                            || remote.getSignLoc().getBlock().getRelative(rightFace).equals(block)
                            || remote.getSignLoc().getBlock().getRelative(rightFace.getOppositeFace()).equals(block)) {
                        return remote;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Channels release their data before the list is emptied; loadGates calls this first so a
     * reload keeps no earlier gates.
     */
    public void clearEverything() {
        for (Channel channel : channels) {
            channel.clearData();
        }
        channels.clear();
    }

    public void removeGate(String gateName, String channelName) {
        // Removing a channel or gate that is not registered is a silent no-op.
        Channel channel = getChannel(channelName);
        if (channel == null) {
            return;
        }
        Gate gate = channel.getGate(gateName);
        if (gate == null) {
            return;
        }
        gate.removeWater();
        gate.clearData();
        channel.removeGate(gate);
        if (plugin.getConfig().getBoolean("debug-mode", false)) {
            plugin.log("Gate Removed! Name: " + gate.getName());
        }
    }

    /**
     * Runs in a fixed order: sign check, frame walk, opening scan (which may place water), then
     * the channel ownership check. Each failure marks the gate with error() and throws a new
     * exception of the same type. The first gate under a channel name creates the channel and
     * makes its owner the channel owner; later gates need an owner that is equal ignoring case.
     */
    public void addGate(Gate gate, boolean changeDest) throws NotChannelOwnerException, SignIsMissingException, SmallFrameSizeException, LargeFrameSizeException, InvalidFrameMaterialException, InvalidWarpException {
        Block block = gate.getSignBlock();
        if (block == null || !(block.getState() instanceof Sign)) {
            throw new SignIsMissingException();
        }
        // The frame walk runs before the opening scan, so an invalid frame fails before any water
        // can be placed.
        try {
            calcFrameBlocks(gate);
        } catch (LargeFrameSizeException e) {
            gate.error();
            throw new LargeFrameSizeException();
        } catch (SmallFrameSizeException e) {
            gate.error();
            throw new SmallFrameSizeException();
        } catch (InvalidFrameMaterialException e) {
            gate.error();
            throw new InvalidFrameMaterialException();
        }
        try {
            calcWarpLoc(gate);
        } catch (InvalidWarpException e) {
            gate.error();
            throw new InvalidWarpException();
        }
        Channel channel = getChannel(gate.getChannel());
        if (channel == null) {
            channel = addChannel(gate.getChannel(), gate.getOwner());
        } else if (!channel.getOwner().equalsIgnoreCase(gate.getOwner())) {
            // calcWarpLoc may already have put water in the opening, so a rejected owner has it
            // taken out again.
            gate.removeWater();
            gate.error();
            throw new NotChannelOwnerException();
        }
        channel.addGate(gate);
        // loadGates passes false and refreshes every sign only after all gates are loaded, so each
        // list sees the full channel.
        if (changeDest) {
            changeDestination(gate, false);
        }
        if (plugin.getConfig().getBoolean("debug-mode", false)) {
            plugin.log("Gate Created! Name: " + gate.getName() + " Channel: " + gate.getChannel());
        }
    }

    /**
     * A remote mirrors its gate's sign, so the destination is redrawn at once to write the remote
     * sign as well.
     */
    public void addRemote(Gate gate, Location signLoc) {
        Remote remote = new Remote(gate, signLoc);
        gate.addRemote(remote);
        changeDestination(gate, false);
    }

    /**
     * Reads gates.channels.<channel>.owner, each gate's location at
     * gates.channels.<channel>.gates.<name>, and beneath that its .owner and its .remotes.<id>
     * locations.
     */
    public void loadGates() {
        clearEverything();
        ConfManager conf = plugin.getConf("gates.yml");
        if (!conf.exists() || conf.get("gates") == null) {
            return;
        }
        Map<String, Object> opts = conf.getConfigurationSection("gates").getValues(false);
        if (opts.keySet().isEmpty()) {
            return;
        }
        opts = conf.getConfigurationSection("gates.channels").getValues(false);
        if (opts.keySet().isEmpty()) {
            return;
        }
        for (String channel : opts.keySet()) {
            if (conf.getConfigurationSection("gates.channels." + channel + ".gates") == null) {
                continue;
            }
            Map<String, Object> gateOpts = conf.getConfigurationSection("gates.channels." + channel + ".gates").getValues(false);
            if (gateOpts.keySet().isEmpty()) {
                continue;
            }
            for (String name : gateOpts.keySet()) {
                // A gate whose owner differs from the channel owner is skipped. If either owner is
                // missing, the gate goes through and addGate decides.
                String channelOwner = conf.getString("gates.channels." + channel + ".owner");
                Location loc = conf.getLocation("gates.channels." + channel + ".gates." + name);
                String gateOwner = conf.getString("gates.channels." + channel + ".gates." + name + ".owner");
                if (channelOwner != null && gateOwner != null && !channelOwner.equalsIgnoreCase(gateOwner)) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " owner does not match channel owner! (Channel: " + channel + ")");
                    }
                    continue;
                }
                if (loc == null || loc.getWorld() == null) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " gate has invalid world! (Channel: " + channel + ")");
                    }
                    continue;
                }
                // Each validation failure from addGate skips only this gate; the reason is logged
                // when debug-mode is on.
                Gate gate = null;
                try {
                    gate = new Gate(name, channel, gateOwner, loc);
                    addGate(gate, false);
                } catch (NotChannelOwnerException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " channel owner data corruption! (Channel: " + channel + ")");
                    }
                    continue;
                } catch (SignIsMissingException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " is missing it's sign! (Channel: " + channel + ")");
                    }
                    continue;
                } catch (LargeFrameSizeException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " has invalid large frame size! (Channel: " + channel + ")");
                    }
                    continue;
                } catch (SmallFrameSizeException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " has invalid small frame size! (Channel: " + channel + ")");
                    }
                    continue;
                } catch (InvalidFrameMaterialException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " has invalid frame material! (Channel: " + channel + ")");
                    }
                    continue;
                } catch (InvalidWarpException e) {
                    if (plugin.getConfig().getBoolean("debug-mode", false)) {
                        plugin.log("Gate NOT Loaded! " + name + " has invalid warp! Too small?! (Channel: " + channel + ")");
                    }
                    continue;
                }
                // Only gates accepted by addGate reach this point, so remotes are never attached
                // to rejected gates.
                gate.setAlwaysOnWater(plugin.getConfig().getBoolean("always-on-show-water", true));
                // With remote signs disabled, the rest of the loop is skipped, including the
                // loaded message and all remotes.
                if (!plugin.getConfig().getBoolean("enable-remote-signs", true)) {
                    continue;
                }
                if (plugin.getConfig().getBoolean("debug-mode", false)) {
                    plugin.log("Gate Loaded! Name: " + name + " Channel: " + channel);
                }
                if (conf.getConfigurationSection("gates.channels." + channel + ".gates." + name + ".remotes") == null) {
                    continue;
                }
                Map<String, Object> remoteOpts = conf.getConfigurationSection("gates.channels." + channel + ".gates." + name + ".remotes").getValues(false);
                if (remoteOpts.keySet().isEmpty()) {
                    continue;
                }
                for (String remote : remoteOpts.keySet()) {
                    Location remoteLoc = conf.getLocation("gates.channels." + channel + ".gates." + name + ".remotes." + remote);
                    if (remoteLoc == null || remoteLoc.getWorld() == null) {
                        continue;
                    }
                    // Each addRemote redraws the gate's sign; the final pass below redraws it
                    // again once the channel is complete.
                    addRemote(gate, remoteLoc);
                }
            }
        }
        // Destinations are recomputed only now, when every channel lists all its loaded gates.
        // Buttons are looked for once frames are known.
        for (Channel channel : channels) {
            for (Gate gate : channel.getGates()) {
                changeDestination(gate, false);
                checkForButton(gate);
            }
        }
    }

    /**
     * Keeps a marker into the list of the channel's other gates. A negative marker restarts at 0
     * without advancing; otherwise next moves it on by one, and anything past the end wraps to 0.
     * Example with B, C, D, E: marker 3 shows C, D, >E< and then becomes -1, so the following call
     * lands on B even if next is false.
     */
    public void changeDestination(Gate gate, boolean next) {
        Block block = gate.getSignLoc().getBlock();
        if (block == null) {
            return;
        }
        if (!(block.getState() instanceof Sign)) {
            return;
        }
        final Sign sign = (Sign) block.getState();
        String[] line = sign.getLines();
        List<String> destinations = getChannel(gate.getChannel()).getGateNames();
        // The gate's own name is removed so it is never offered as its own destination.
        destinations.remove(gate.getName());
        if (!destinations.isEmpty()) {
            int limit = destinations.size();
            if (gate.getDestMarker() < 0) {
                gate.setDestMarker(0);
            } else if (next) {
                gate.setDestMarker(gate.getDestMarker() + 1);
            }
            int index = gate.getDestMarker();
            if (index >= limit) {
                gate.setDestMarker(0);
                index = 0;
            }
            String destStyle = plugin.getConfig().getString("gate-destination-style", "&o");
            // Only the first two characters of the style are kept, enough for one colour code such
            // as the default &o.
            destStyle = destStyle.substring(0, Math.min(destStyle.length(), 2));
            if (index == 0) {
                line[1] = destStyle + ">" + destinations.get(index) + "<";
                line[2] = ((index + 1 < limit) ? destinations.get(index + 1) : "");
                line[3] = ((index + 2 < limit) ? destinations.get(index + 2) : "");
            } else if (index == limit - 1 && limit >= 3) {
                line[1] = destinations.get(index - 2);
                line[2] = destinations.get(index - 1);
                line[3] = destStyle + ">" + destinations.get(index) + "<";
            } else {
                line[1] = destinations.get(index - 1);
                line[2] = destStyle + ">" + destinations.get(index) + "<";
                line[3] = ((index + 1 < limit) ? destinations.get(index + 1) : "");
            }
            gate.setDestination(destinations.get(index));
            if (plugin.getConfig().getBoolean("debug-mode", false)) {
                plugin.log("Destination Changed. Dest: " + gate.getDestination() + " Index: " + gate.getDestMarker());
            }
            // Reaching the last entry parks the marker at -1, which the next call turns back into
            // 0.
            if (index == limit - 1) {
                gate.setDestMarker(-1);
            }
        } else {
            // With no other gates in the channel, the three destination lines are blanked and the
            // stored destination is left as it was.
            line[1] = "";
            line[2] = "";
            line[3] = "";
        }
        String nameStyle = plugin.getConfig().getString("gate-name-style", "&1&l");
        // Four characters allow two codes, as in the default &1&l.
        nameStyle = nameStyle.substring(0, Math.min(nameStyle.length(), 4));
        sign.setLine(0, plugin.colorize(nameStyle + gate.getName()));
        sign.setLine(1, plugin.colorize(line[1]));
        sign.setLine(2, plugin.colorize(line[2]));
        sign.setLine(3, plugin.colorize(line[3]));
        // Line edits sit on the Sign snapshot; update() writes them to the world one tick later.
        // The sound plays at the sign only if play-sounds is on and the name maps to a Sound.
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
                sign.update();
                Location loc = sign.getLocation();
                if (plugin.getConfig().getBoolean("play-sounds", true)) {
                    String soundStr = plugin.getConfig().getString("destination-sound", "FIRE_IGNITE");
                    Sound sound = plugin.getSound(soundStr);
                    if (sound != null) {
                        loc.getWorld().playSound(loc, sound, 1, 1);
                    }
                }
            }
        }, 1);
        if (!plugin.getConfig().getBoolean("enable-remote-signs", true)) {
            return;
        }
        // Remote signs get the same four lines; a remote for which signFromBlock gives null is
        // skipped.
        for (Remote remote : gate.getRemotes()) {
            final Sign remoteSign = SignUtils.signFromBlock(remote.getSignLoc().getBlock());
            if (remoteSign == null) {
                continue;
            }
            remoteSign.setLine(0, plugin.colorize(nameStyle + gate.getName()));
            remoteSign.setLine(1, plugin.colorize(line[1]));
            remoteSign.setLine(2, plugin.colorize(line[2]));
            remoteSign.setLine(3, plugin.colorize(line[3]));
            Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                public void run() {
                    remoteSign.update();
                    Location loc = remoteSign.getLocation();
                    if (plugin.getConfig().getBoolean("play-sounds", true)) {
                        String soundStr = plugin.getConfig().getString("destination-sound", "FIRE_IGNITE");
                        Sound sound = plugin.getSound(soundStr);
                        if (sound != null) {
                            loc.getWorld().playSound(loc, sound, 1, 1);
                        }
                    }
                }
            }, 1);
        }
    }

    /**
     * Both ends light up with the same sound, which is null when sounds are off or the name is
     * unknown. Each end gets its own turn-off task, delayed by remain-active-for seconds times 20
     * ticks; the default of 10 gives 200 ticks.
     */
    public void activateGate(Gate gate, Gate destGate) {
        Sound sound = null;
        if (plugin.getConfig().getBoolean("play-sounds", true)) {
            String soundStr = plugin.getConfig().getString("activate-sound", "SWIM");
            sound = plugin.getSound(soundStr);
        }
        gate.activate(true, sound);
        destGate.activate(true, sound);
        gate.addTurnOffTask(Bukkit.getScheduler().runTaskLater(plugin, new TurnOffGateTask(gate),
                plugin.getConfig().getInt("remain-active-for", 10) * 20));
        destGate.addTurnOffTask(Bukkit.getScheduler().runTaskLater(plugin, new TurnOffGateTask(destGate),
                plugin.getConfig().getInt("remain-active-for", 10) * 20));
    }

    /**
     * Runs only with use-buttons on. The side checked follows the sign's right face: NORTH checks
     * EAST, SOUTH checks WEST, EAST checks SOUTH and WEST checks NORTH. The first frame block with
     * a stone or wooden button on that side makes the gate button-operated: it is no longer always
     * on, it is switched off, and it remembers that button.
     */
    private void checkForButton(Gate gate) {
        if (!plugin.getConfig().getBoolean("use-buttons", true)) {
            return;
        }
        BlockFace rightFace = SignUtils.getRightFace(gate.getSignFace());
        for (Block block : gate.getFrameBlocks()) {
            BlockFace chkFace = null;
            switch (rightFace) {
                case NORTH:
                    chkFace = BlockFace.EAST;
                    break;
                case SOUTH:
                    chkFace = BlockFace.WEST;
                    break;
                case EAST:
                    chkFace = BlockFace.SOUTH;
                    break;
                case WEST:
                    chkFace = BlockFace.NORTH;
                    break;
                // Any other right face gives no side to check, so no button can be found.
                default:
                    continue;
            }
            Block chkBlock = block.getRelative(chkFace);
            if (chkBlock.getType().equals(Material.STONE_BUTTON) || chkBlock.getType().equals(Material.WOOD_BUTTON)) {
                gate.setAlwaysOn(false);
                gate.deactivate();
                gate.setButtonBlock(chkBlock);
                return;
            }
        }
    }

    // Scans the opening column by column, starting next to the block the sign is on, until the far frame side is hit
    private void calcWarpLoc(Gate gate) throws InvalidWarpException {
        BlockFace rightFace = SignUtils.getRightFace(gate.getSignFace());
        Block start = gate.getBlockSignIsOn();
        Material frameMat = start.getType();
        start = start.getRelative(rightFace);
        Block block = start;
        BlockFace currentFace = BlockFace.UP;
        boolean working = true;
        int count = 0;
        // For each column, probe count+1 blocks up and add each non-frame block until frame
        // material is met, then do the same downward. Then add the column's base block and step
        // one block right. The scan ends when a column's base block is itself frame material.
        // Example: a one-wide opening two blocks high, based at the lower cell. Up adds the upper
        // cell, up then hits frame, down hits frame, the base is added, and the next column is
        // frame, giving two locations.
        while (working) {
            Block testBlock = block;
            if (testBlock.getType().equals(frameMat)) {
                working = false;
            } else {
                testBlock = block.getRelative(currentFace);
                for (int i = 0; i < count; i++) {
                    testBlock = testBlock.getRelative(currentFace);
                }
                if (!testBlock.getType().equals(frameMat)) {
                    gate.addWarpLoc(testBlock.getLocation());
                    count++;
                } else {
                    if (currentFace.equals(BlockFace.UP)) {
                        currentFace = BlockFace.DOWN;
                        count = 0;
                    } else {
                        gate.addWarpLoc(block.getLocation());
                        block = block.getRelative(rightFace);
                        currentFace = BlockFace.UP;
                        count = 0;
                    }
                }
            }
        }

        // A single-block opening yields only its base block and is rejected here.
        if (gate.getWarpLocs().size() < 2) {
            throw new InvalidWarpException();
        }

        // Water is placed only after the opening is accepted, so any later rejection has to remove
        // it.
        if (plugin.getConfig().getBoolean("always-on-show-water", true)) {
            gate.putWater();
        } else {
            gate.removeWater();
        }

        calcWarpTo(gate, rightFace);
    }

    // Follows the frame material around the opening until it returns to an already collected block
    private void calcFrameBlocks(Gate gate) throws SmallFrameSizeException, LargeFrameSizeException, InvalidFrameMaterialException {
        BlockFace rightFace = SignUtils.getRightFace(gate.getSignFace());
        List<String> allowedMaterials = plugin.getConfig().getStringList("frame-materials");
        Block block = gate.getBlockSignIsOn();
        Material frameMat = block.getType();
        // The frame material is whatever the sign is on and must be listed by Material name under
        // frame-materials.
        if (!allowedMaterials.contains(frameMat.toString())) {
            throw new InvalidFrameMaterialException();
        }
        // The default of 10 accepts a ring of 10 blocks, which closes on the next step. An 11th
        // new block ends the loop and throws LargeFrameSizeException.
        int maxFrameBlocks = plugin.getConfig().getInt("maximum-frame-blocks", 10);
        BlockFace currentFace = BlockFace.UP;
        BlockFace nextFace = rightFace;
        while (gate.getFrameBlocks().size() <= maxFrameBlocks) {
            // Three candidates are tried in order: ahead and to the turning side (a corner, after
            // which both directions rotate), straight ahead, and ahead and to the other side. The
            // walk succeeds the first time a candidate is already collected. No candidate at all
            // means the frame does not continue, and SmallFrameSizeException is thrown.
            Block testBlock = block.getRelative(currentFace);
            Block testBlock2 = testBlock.getRelative(nextFace);
            if (testBlock2.getType().equals(frameMat)) {
                if (gate.getFrameBlocks().contains(testBlock2)) {
                    return;
                }
                gate.addFrameBlock(testBlock2);
                block = testBlock2;
                currentFace = BlockUtils.rotateFace(currentFace, rightFace);
                nextFace = BlockUtils.rotateFace(nextFace, rightFace);
                continue;
            }
            testBlock2 = testBlock;
            if (testBlock2.getType().equals(frameMat)) {
                if (gate.getFrameBlocks().contains(testBlock2)) {
                    return;
                }
                gate.addFrameBlock(testBlock2);
                block = testBlock2;
                continue;
            }
            testBlock2 = testBlock.getRelative(nextFace.getOppositeFace());
            if (testBlock2.getType().equals(frameMat)) {
                if (gate.getFrameBlocks().contains(testBlock2)) {
                    return;
                }
                gate.addFrameBlock(testBlock2);
                block = testBlock2;
                continue;
            }
            throw new SmallFrameSizeException();
        }
        throw new LargeFrameSizeException();
    }

    /**
     * The arrival point is on the bottom row of the opening, with low starting at 1000 as an upper
     * bound for the minimum Y. Along the width, the sorted coordinate at index size/2 is used,
     * which is the upper one of two. Across the width, the point is one block off the smallest
     * coordinate: +1 for a NORTH or EAST right face, -1 for SOUTH or WEST. Example: right face
     * NORTH with bottom-row z of 5, 6, 7 and x 20 gives x 21, z 6. Any other face leaves the
     * arrival point unset.
     */
    private void calcWarpTo(Gate gate, BlockFace rightFace) {
        int low = 1000;
        for (Location loc : gate.getWarpLocs()) {
            low = Math.min(loc.getBlockY(), low);
        }
        List<Integer> x = new ArrayList<Integer>();
        List<Integer> z = new ArrayList<Integer>();
        for (Location loc : gate.getWarpLocs()) {
            if (loc.getBlockY() == low) {
                x.add(loc.getBlockX());
                z.add(loc.getBlockZ());
            }
        }
        Collections.sort(x);
        Collections.sort(z);
        switch (rightFace) {
            case NORTH:
                gate.setWarpTo(new Location(gate.getSignLoc().getWorld(), x.get(0) + 1, low, z.get(z.size() / 2)));
                break;
            case SOUTH:
                gate.setWarpTo(new Location(gate.getSignLoc().getWorld(), x.get(0) - 1, low, z.get(z.size() / 2)));
                break;
            case EAST:
                gate.setWarpTo(new Location(gate.getSignLoc().getWorld(), x.get(x.size() / 2), low, z.get(0) + 1));
                break;
            case WEST:
                gate.setWarpTo(new Location(gate.getSignLoc().getWorld(), x.get(x.size() / 2), low, z.get(0) - 1));
                break;
            default:
                break;
        }
        x.clear();
        z.clear();
    }
}
