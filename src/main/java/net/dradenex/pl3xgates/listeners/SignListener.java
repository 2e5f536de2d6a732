/*
 * Handles sign events for gates and remote signs. Breaking a block removes any gate or remote
 * whose sign is that block or is attached to it, and writing a tagged sign registers a new gate or
 * remote. Each handler ignores events that are already cancelled and checks permissions and
 * ownership before changing anything. It then updates the registry held by the plugin's gate
 * factory and mirrors the change into "gates.yml" under gates.channels.<channel>.gates.<name>,
 * saving with forceSave. The remote handlers do nothing when enable-remote-signs is false.
 */
package net.dradenex.pl3xgates.listeners;

import java.util.ArrayList;
import java.util.List;

import net.dradenex.pl3xgates.Pl3xGates;
import net.dradenex.pl3xgates.configuration.ConfManager;
import net.dradenex.pl3xgates.exceptions.InvalidFrameMaterialException;
import net.dradenex.pl3xgates.exceptions.InvalidWarpException;
import net.dradenex.pl3xgates.exceptions.LargeFrameSizeException;
import net.dradenex.pl3xgates.exceptions.NotChannelOwnerException;
import net.dradenex.pl3xgates.exceptions.SignIsMissingException;
import net.dradenex.pl3xgates.exceptions.SmallFrameSizeException;
import net.dradenex.pl3xgates.gates.Gate;
import net.dradenex.pl3xgates.gates.Remote;
import net.dradenex.pl3xgates.utils.SignUtils;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;

public class SignListener implements Listener {
    /**
     * Supplies the configuration files, the gate factory and message colouring to every handler.
     */
    private Pl3xGates plugin;

    public SignListener(Pl3xGates plugin) {
        this.plugin = plugin;
    }

    /**
     * Gates are collected from the broken block and from signs attached to it, so breaking the
     * block a gate sign hangs on also deletes that gate.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void gateSignBreak(BlockBreakEvent event) {
        if (event.isCancelled()) {
            return;
        }
        Block block = event.getBlock();

        ConfManager conf = plugin.getConf("gates.yml");

        // Holds every gate hit by this break, so they can all be checked before any of them is
        // deleted.
        List<Gate> toRemove = new ArrayList<Gate>();
        for (Block b : SignUtils.getAttachedSigns(block)) {
            Gate gate = plugin.getGateFactory().getGateFromBlock(b);
            if (gate != null) {
                toRemove.add(gate);
            }
        }
        Gate gate = plugin.getGateFactory().getGateFromBlock(block);
        if (gate != null) {
            toRemove.add(gate);
        }
        if (toRemove.isEmpty()) {
            // not a gate sign that was broken
            return;
        }

        Player player = event.getPlayer();

        // Permission is checked only after a gate is found, so ordinary block breaks by players
        // without this permission still go ahead.
        if (!player.hasPermission("pl3xgates.delete")) {
            player.sendMessage(plugin.colorize("&4You do not have permission to destroy gates!"));
            event.setCancelled(true);
            return;
        }
        // One block may hold signs of gates with different owners, so each gate's owner is
        // compared.
        for (Gate g : toRemove) {
            // Names are compared ignoring case, and pl3xgates.admin lets a player break any gate.
            // One failing gate cancels the whole break.
            if (!player.getName().equalsIgnoreCase(g.getOwner()) && !player.hasPermission("pl3xgates.admin")) {
                player.sendMessage(plugin.colorize("&4You are not the owner of this gate!"));
                event.setCancelled(true);
                return;
            }
        }

        // Reached only after every gate passed the checks, so either all gates found are removed
        // or none are.
        for (Gate g : toRemove) {
            // Setting the path to null deletes the gate's whole section, including any stored
            // remotes.
            conf.set("gates.channels." + g.getChannel() + ".gates." + g.getName(), null);
            // When the channel has no gates left, the entire channel entry, including its stored
            // owner, is removed as well.
            if (conf.getConfigurationSection("gates.channels." + g.getChannel() + ".gates").getValues(false).keySet().isEmpty()) {
                conf.set("gates.channels." + g.getChannel(), null);
            }
            // The registry is updated after the config edits for the same gate. The file is saved
            // once for all gates below.
            plugin.getGateFactory().removeGate(g.getName(), g.getChannel());
        }
        conf.forceSave();
    }

    /**
     * Works like gateSignBreak but for remote signs; ownership is taken from the gate each remote
     * points to.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void remoteSignBreak(BlockBreakEvent event) {
        if (event.isCancelled()) {
            return;
        }
        // The option defaults to true, so remote handling is on when the key is absent.
        if (!plugin.getConfig().getBoolean("enable-remote-signs", true)) {
            return; // remote signs are disabled
        }

        Block block = event.getBlock();

        ConfManager conf = plugin.getConf("gates.yml");

        List<Remote> toRemove = new ArrayList<Remote>();
        for (Block b : SignUtils.getAttachedSigns(block)) {
            Remote remote = plugin.getGateFactory().getRemoteFromBlock(b);
            if (remote != null) {
                toRemove.add(remote);
            }
        }
        Remote remote = plugin.getGateFactory().getRemoteFromBlock(block);
        if (remote != null) {
            toRemove.add(remote);
        }
        if (toRemove.isEmpty()) {
            // not a remote sign that was broken
            return;
        }

        Player player = event.getPlayer();

        // Remotes use their own delete permission, separate from pl3xgates.delete for gates.
        if (!player.hasPermission("pl3xgates.delete.remotes")) {
            player.sendMessage(plugin.colorize("&4You do not have permission to destroy gate remotes!"));
            event.setCancelled(true);
            return;
        }

        for (Remote r : toRemove) {
            if (!player.getName().equalsIgnoreCase(r.getGate().getOwner()) && !player.hasPermission("pl3xgates.admin")) {
                player.sendMessage(plugin.colorize("&4You are not the owner of this gate!"));
                event.setCancelled(true);
                return;
            }
        }

        for (Remote r : toRemove) {
            Gate gate = r.getGate();
            // The gate's remotes section is wiped and rewritten from the remaining list, indexed
            // from 0. For example, removing the middle one of three remotes leaves keys 0 and 1,
            // not 0 and 2.
            conf.set("gates.channels." + gate.getChannel() + ".gates." + gate.getName() + ".remotes", null);
            gate.removeRemote(r);
            for (int i = 0; i < gate.getRemotes().size(); i++) {
                Location loc = gate.getRemotes().get(i).getSignLoc();
                // Remote coordinates are written here as block integers.
                conf.set("gates.channels." + gate.getChannel() + ".gates." + gate.getName() + ".remotes." + i + ".world", loc.getWorld().getName());
                conf.set("gates.channels." + gate.getChannel() + ".gates." + gate.getName() + ".remotes." + i + ".x", loc.getBlockX());
                conf.set("gates.channels." + gate.getChannel() + ".gates." + gate.getName() + ".remotes." + i + ".y", loc.getBlockY());
                conf.set("gates.channels." + gate.getChannel() + ".gates." + gate.getName() + ".remotes." + i + ".z", loc.getBlockZ());
            }
        }
        conf.forceSave();
    }

    /**
     * Turns a sign whose first line is the gate tag into a gate, with the gate name on the second
     * line and the channel on the third. A rejected attempt cancels the event and breaks the sign.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void gateSignChange(SignChangeEvent event) {
        if (event.isCancelled()) {
            return;
        }

        Player player = event.getPlayer();

        // Check to see if this is a sign that is part of a registered gate
        Gate gate = plugin.getGateFactory().getGateFromBlock(event.getBlock());
        // This check runs before the tag test, so any registered gate sign is locked whatever text
        // is written on it.
        if (gate != null) {
            // cancel sign modification of registered gates
            player.sendMessage(plugin.colorize("&4Modification of gates is not allowed!"));
            event.setCancelled(true);
            return;
        }

        // Only the first three of the sign's lines are read: the tag, the name and the channel.
        String[] line = event.getLines();

        // The tag comes from gate-sign-tag (default "gate") and is wrapped in brackets, and the
        // comparison ignores case, so "[GATE]" matches the default. Signs without the tag are left
        // alone.
        if (!line[0].equalsIgnoreCase("[" + plugin.getConfig().getString("gate-sign-tag", "gate") + "]")) {
            return;
        }

        Block signBlock = event.getBlock();

        if (!player.hasPermission("pl3xgates.create")) {
            player.sendMessage(plugin.colorize("&4You do not have permission to create gates!"));
            event.setCancelled(true);
            // breakNaturally removes the sign block and drops it as an item, so a rejected sign
            // does not stay in the world.
            signBlock.breakNaturally();
            return;
        }

        String name = line[1];
        if (name.equalsIgnoreCase("")) {
            player.sendMessage(plugin.colorize("&4Must specify a gate name!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        // Names of up to 11 characters pass; a 12-character name such as "abcdefghijkl" is
        // rejected.
        if (name.length() > 11) {
            player.sendMessage(plugin.colorize("&4Gate name is too long! Maximum length is 11 chatacters."));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        String channel = line[2];
        if (channel.equalsIgnoreCase("")) {
            player.sendMessage(plugin.colorize("&4Must specify a channel!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        // The lookup uses both name and channel, so this only detects a clash within the same
        // channel.
        if (plugin.getGateFactory().getGateFromNameAndChannel(name, channel) != null) {
            player.sendMessage(plugin.colorize("&4That gate name is already in use on this channel!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        Location loc = signBlock.getLocation();

        // Frame and channel validation happen inside addGate, and each exception type it throws is
        // mapped to its own message below.
        try {
            plugin.getGateFactory().addGate(new Gate(name, channel, player.getName(), loc), true);
        } catch (NotChannelOwnerException e) {
            player.sendMessage(plugin.colorize("&4You are not the owner of this channel!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        } catch (SignIsMissingException e) {
            // Unlike the other failures, this returns without a message, without cancelling and
            // without breaking the sign. Nothing is saved to the config.
            return;
        } catch (LargeFrameSizeException e) {
            player.sendMessage(plugin.colorize("&4Invalid frame size detected! It's too big."));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        } catch (SmallFrameSizeException e) {
            player.sendMessage(plugin.colorize("&4Invalid frame size detected! It isn't complete."));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        } catch (InvalidFrameMaterialException e) {
            player.sendMessage(plugin.colorize("&4Invalid frame material detected!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        } catch (InvalidWarpException e) {
            player.sendMessage(plugin.colorize("&4Invalid warp area detected! Is it too small?"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        // The config is written only after addGate succeeded, so rejected gates never reach
        // gates.yml.
        ConfManager conf = plugin.getConf("gates.yml");
        // The channel owner is set to the creating player every time a gate is added to the
        // channel.
        conf.set("gates.channels." + channel + ".owner", player.getName());
        conf.set("gates.channels." + channel + ".gates." + name + ".owner", player.getName());
        conf.set("gates.channels." + channel + ".gates." + name + ".world", loc.getWorld().getName());
        // Gate coordinates are stored as doubles from the block location.
        conf.set("gates.channels." + channel + ".gates." + name + ".x", loc.getX());
        conf.set("gates.channels." + channel + ".gates." + name + ".y", loc.getY());
        conf.set("gates.channels." + channel + ".gates." + name + ".z", loc.getZ());
        conf.forceSave();
    }

    /**
     * Registers a remote sign for an existing gate named on the second and third lines. The remote
     * must be in the same world as the gate's sign.
     */
    @EventHandler(priority = EventPriority.NORMAL)
    public void remoteSignChange(SignChangeEvent event) {
        if (event.isCancelled()) {
            return;
        }

        if (!plugin.getConfig().getBoolean("enable-remote-signs", true)) {
            return; // remote signs are disabled
        }

        String[] line = event.getLines();

        // The tag comes from remote-sign-tag (default "remote") and is matched the same way as the
        // gate tag.
        if (!line[0].equalsIgnoreCase("[" + plugin.getConfig().getString("remote-sign-tag", "remote") + "]")) {
            return;
        }

        Player player = event.getPlayer();
        Block signBlock = event.getBlock();

        if (!player.hasPermission("pl3xgates.create.remotes")) {
            player.sendMessage(plugin.colorize("&4You do not have permission to create remotes!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        String name = line[1];
        if (name.equalsIgnoreCase("")) {
            player.sendMessage(plugin.colorize("&4Must specify a gate name!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        String channel = line[2];
        if (channel.equalsIgnoreCase("")) {
            player.sendMessage(plugin.colorize("&4Must specify a channel!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        Gate gate = plugin.getGateFactory().getGateFromNameAndChannel(name, channel);
        if (gate == null) {
            player.sendMessage(plugin.colorize("&4That gate does not exist on this channel!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        Location signLoc = signBlock.getLocation();
        // Worlds are compared using the gate's sign location, not its warp area.
        if (!gate.getSignLoc().getWorld().equals(signLoc.getWorld())) {
            player.sendMessage(plugin.colorize("&4Cannot create a remote for a gate on another world!"));
            event.setCancelled(true);
            signBlock.breakNaturally();
            return;
        }

        plugin.getGateFactory().addRemote(gate, signLoc);

        // Read after addRemote, so the key reflects any remote that call added to the gate.
        int remotesCount = gate.getRemotes().size();

        ConfManager conf = plugin.getConf("gates.yml");
        conf.set("gates.channels." + channel + ".gates." + name + ".remotes." + remotesCount + ".world", signLoc.getWorld().getName());
        conf.set("gates.channels." + channel + ".gates." + name + ".remotes." + remotesCount + ".x", signLoc.getX());
        conf.set("gates.channels." + channel + ".gates." + name + ".remotes." + remotesCount + ".y", signLoc.getY());
        conf.set("gates.channels." + channel + ".gates." + name + ".remotes." + remotesCount + ".z", signLoc.getZ());
        conf.forceSave();
    }
}
