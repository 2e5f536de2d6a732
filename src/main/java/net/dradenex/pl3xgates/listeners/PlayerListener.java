package net.dradenex.pl3xgates.listeners;

import net.dradenex.pl3xgates.Pl3xGates;
import net.dradenex.pl3xgates.gates.Channel;
import net.dradenex.pl3xgates.gates.Gate;
import net.dradenex.pl3xgates.gates.Remote;
import net.dradenex.pl3xgates.utils.BlockUtils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Handles gate and remote sign clicks, gate buttons, walking into a gate's warp zone, and clearing
 * the info queue on quit or world change.
 */
public class PlayerListener implements Listener {
    private Pl3xGates plugin;

    public PlayerListener(Pl3xGates plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onGateSignRightClick(PlayerInteractEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // make sure it's a block
        if (!event.hasBlock()) {
            return;
        }

        // make sure we have a block
        Block block = event.getClickedBlock();

        // make sure player right clicked on the block
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // is it a sign?
        if (block == null || !(block.getState() instanceof Sign)) {
            return;
        }

        Gate gate = this.plugin.getGateFactory().getGateFromBlock(block);
        if (gate == null) {
            return;
        }

        Player player = event.getPlayer();
        Channel channel = this.plugin.getGateFactory().getChannel(gate.getChannel());

        // check to see if player is gate info mode
        if (this.plugin.getPlayerGetInfoQueue().contains(player.getName())) {
            player.sendMessage(this.plugin.colorize("&dGate Info:"));
            player.sendMessage(this.plugin.colorize("&3  Name&8: &7" + gate.getName() + " &4(&eOwner&8: &7" + gate.getOwner() + "&4)"));
            // Assumes every gate's channel resolves; a gate whose channel getChannel cannot find
            // would fail here.
            player.sendMessage(this.plugin.colorize("&e  Channel&8: &7" + channel.getName() + " &4(&eOwner&8: &7" + channel.getOwner() + "&4)"));
            player.sendMessage(this.plugin.colorize("&e  Destination&8: &7" + gate.getDestination()));
            this.plugin.removeFromPlayerGetInfoQueue(player.getName());
            return;
        }

        // check to make sure player can change dest
        if (!player.hasPermission("pl3xgates.destination")) {
            player.sendMessage(this.plugin.colorize("&4You do not have permission to operate this gate!"));
            return;
        }

        // change the destination of the gate
        this.plugin.getGateFactory().changeDestination(gate, true);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onRemoteSignRightClick(PlayerInteractEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // if remote signs are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("enable-remote-signs", true)) {
            return;
        }

        // make sure it's a block
        if (!event.hasBlock()) {
            return;
        }

        // make sure we have a block
        Block block = event.getClickedBlock();

        // make sure player right clicked on the block
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // is it a sign?
        if (block == null || !(block.getState() instanceof Sign)) {
            return;
        }

        // A remote sign only points at a gate; the rest mirrors the gate sign handler but works on
        // the linked gate.
        Remote remote = this.plugin.getGateFactory().getRemoteFromBlock(block);
        if (remote == null) {
            return;
        }

        Gate gate = remote.getGate();
        if (gate == null) {
            return;
        }

        Player player = event.getPlayer();
        Channel channel = this.plugin.getGateFactory().getChannel(gate.getChannel());

        // check to see if player is gate info mode
        if (this.plugin.getPlayerGetInfoQueue().contains(player.getName())) {
            player.sendMessage(this.plugin.colorize("&dGate Info: &4(&2Remote&4)"));
            player.sendMessage(this.plugin.colorize("&3  Name&8: &7" + gate.getName() + " &4(&eOwner&8: &7" + gate.getOwner() + "&4)"));
            player.sendMessage(this.plugin.colorize("&e  Channel&8: &7" + channel.getName() + " &4(&eOwner&8: &7" + channel.getOwner() + "&4)"));
            player.sendMessage(this.plugin.colorize("&e  Destination&8: &7" + gate.getDestination()));
            this.plugin.removeFromPlayerGetInfoQueue(player.getName());
            return;
        }

        // check to make sure player can change dest
        if (!player.hasPermission("pl3xgates.destination")) {
            player.sendMessage(this.plugin.colorize("&4You do not have permission to operate this gate!"));
            return;
        }

        // change the destination of the gate
        this.plugin.getGateFactory().changeDestination(gate, true);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onGateButtonPress(PlayerInteractEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // if buttons are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("use-buttons", true)) {
            return;
        }

        // make sure it's a block
        if (!event.hasBlock()) {
            return;
        }

        // make sure player right clicked on the block
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // make sure we have a block
        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        // is the block a button?
        if (!block.getType().equals(Material.STONE_BUTTON) && !block.getType().equals(Material.WOOD_BUTTON)) {
            return;
        }

        // make sure button is attached to a gate block
        Gate gate = this.plugin.getGateFactory().getGateFromButtonBlock(block);
        if (gate == null) {
            return;
        }

        // make sure gate is not always on
        if (gate.isAlwaysOn()) {
            return;
        }

        Player player = event.getPlayer();

        // make sure this gate has a destination set
        String destName = gate.getDestination();
        if (destName == null || destName.equals("")) {
            player.sendMessage(this.plugin.colorize("&4Error: No destination set!"));
            return;
        }

        // make sure this gate has a valid destination
        Gate destGate = this.plugin.getGateFactory().getGateFromNameAndChannel(destName, gate.getChannel());
        if (destGate == null) {
            player.sendMessage(this.plugin.colorize("&4Error: Destination gate not found!"));
            return;
        }

        // stop counting down gate deactivation
        gate.stopTurnOffTask();
        destGate.stopTurnOffTask();

        // activate the gate
        this.plugin.getGateFactory().activateGate(gate, destGate);

        // debugging
        if (this.plugin.getConfig().getBoolean("debug-mode", false)) {
            this.plugin.log("Button pressed on gate: " + gate.getName());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onRemoteButtonPress(PlayerInteractEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // if buttons are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("use-buttons", true)) {
            return;
        }

        // if remote signs are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("enable-remote-signs", true)) {
            return;
        }

        // make sure it's a block
        if (!event.hasBlock()) {
            return;
        }

        // make sure player right clicked on the block
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        // make sure we have a block
        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        // is the block a button?
        if (!block.getType().equals(Material.STONE_BUTTON) && !block.getType().equals(Material.WOOD_BUTTON)) {
            return;
        }

        // make sure button is attached to a remote sign
        Remote remote = this.plugin.getGateFactory().getRemoteFromButtonBlock(block);
        if (remote == null) {
            return;
        }

        Gate gate = remote.getGate();
        if (gate == null) {
            return;
        }

        // make sure gate is not always on
        if (gate.isAlwaysOn()) {
            return;
        }

        Player player = event.getPlayer();

        // make sure this gate has a destination set
        String destName = gate.getDestination();
        if (destName == null || destName.equals("")) {
            player.sendMessage(this.plugin.colorize("&4Error: No destination set!"));
            return;
        }

        // make sure this gate has a valid destination
        Gate destGate = this.plugin.getGateFactory().getGateFromNameAndChannel(destName, gate.getChannel());
        if (destGate == null) {
            player.sendMessage(this.plugin.colorize("&4Error: Destination gate not found!"));
            return;
        }

        // stop counting down gate deactivation
        gate.stopTurnOffTask();
        destGate.stopTurnOffTask();

        // activate the gate
        this.plugin.getGateFactory().activateGate(gate, destGate);

        // debugging
        if (this.plugin.getConfig().getBoolean("debug-mode", false)) {
            this.plugin.log("Button pressed on gate: " + gate.getName());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onButtonPlace(BlockPlaceEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // if buttons are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("use-buttons", true)) {
            return;
        }

        // make sure we have a block
        Block block = event.getBlock();
        if (block == null) {
            return;
        }

        // is the block a button?
        if (!block.getType().equals(Material.STONE_BUTTON) && !block.getType().equals(Material.WOOD_BUTTON)) {
            return;
        }

        // make sure button is attached to a gate block
        Gate gate = this.plugin.getGateFactory().getGateFromButtonPlace(event.getBlockAgainst());
        if (gate == null) {
            return;
        }

        // add button to gate and deactivate it
        gate.setAlwaysOn(false);
        gate.deactivate();
        gate.setButtonBlock(block);

        // debugging
        if (this.plugin.getConfig().getBoolean("debug-mode", false)) {
            this.plugin.log("Button placed on gate: " + gate.getName());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onButtonBreak(BlockBreakEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // if buttons are disabled, stop here
        if (!this.plugin.getConfig().getBoolean("use-buttons", true)) {
            return;
        }

        // make sure we have a block
        Block block = event.getBlock();
        if (block == null) {
            return;
        }

        // is the block a button?
        if (!block.getType().equals(Material.STONE_BUTTON) && !block.getType().equals(Material.WOOD_BUTTON)) {
            return;
        }

        // make sure button is attached to a gate block
        Gate gate = this.plugin.getGateFactory().getGateFromButtonBlock(block);
        if (gate == null) {
            return;
        }

        // set always on
        gate.setAlwaysOn(true);

        // activate the gate
        Sound sound = null;
        if (this.plugin.getConfig().getBoolean("play-sounds", true)) {
            String soundStr = this.plugin.getConfig().getString("activate-sound", "SWIM");
            // An unknown name gives null, as with sounds off, and the gate is activated silently.
            sound = this.plugin.getSound(soundStr);
        }
        gate.activate(false, sound);
        gate.setButtonBlock(null);

        // debugging
        if (this.plugin.getConfig().getBoolean("debug-mode", false)) {
            this.plugin.log("Button broke from gate: " + gate.getName());
        }
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onEnterWarpZone(PlayerMoveEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // make sure the player actually moved blocks
        if (event.getFrom().getBlockX() == event.getTo().getBlockX()) {
            if (event.getFrom().getBlockY() == event.getTo().getBlockY()) {
                if (event.getFrom().getBlockZ() == event.getTo().getBlockZ()) {
                    return;
                }
            }
        }

        Player player = event.getPlayer();

        // is the player at a gate warp zone?
        Gate gate = this.plugin.getGateFactory().getGateFromWarpLocation(event.getTo());
        if (gate == null) {
            return;
        }

        // check to make sure player can teleport
        if (!player.hasPermission("pl3xgates.teleport")) {
            player.sendMessage(this.plugin.colorize("&4You do not have permission to use this gate!"));
            return;
        }

        // make sure gate is open first
        if (!gate.isActive()) {
            return;
        }

        // make sure this gate has a destination set
        String destName = gate.getDestination();
        if (destName == null || destName.equals("")) {
            player.sendMessage(this.plugin.colorize("&4Error: No destination set!"));
            return;
        }

        // make sure this gate has a valid destination
        Gate destGate = this.plugin.getGateFactory().getGateFromNameAndChannel(destName, gate.getChannel());
        if (destGate == null) {
            player.sendMessage(this.plugin.colorize("&4Error: Destination gate not found!"));
            return;
        }
        final Location warpFrom = gate.getWarpTo();
        // Cloned so the offsets and yaw below do not move the destination gate's stored warp
        // point.
        Location warpTo = destGate.getWarpTo().clone();

        // enable .5 offset based on gate size
        if (destGate.getWarpLocs().size() % 2 != 0 || BlockUtils.getWidthOfLocs(destGate.getWarpLocs()) == 1) {
            warpTo.add(.5, 0, .5);
        }

        warpTo.setYaw(destGate.getSignFaceYaw());

        // do the gate transport
        if (player.isInsideVehicle()) {
            Entity entity = player.getVehicle();

            // Stored before eject, since the vehicle reference is reused after the player leaves
            // it.
            boolean isHorse = entity instanceof Horse;

            // eject player from vehicle
            entity.eject();

            // A horse is rebuilt at the destination from its traits, health, owner and inventory,
            // then the old one is removed.
            if (isHorse) {
                Horse oldHorse = (Horse) entity;
                Horse newHorse = (Horse) warpTo.getWorld().spawnEntity(warpTo, EntityType.HORSE);
                newHorse.setAge(oldHorse.getAge());
                newHorse.setAgeLock(oldHorse.getAgeLock());
                newHorse.setColor(oldHorse.getColor());
                newHorse.setCustomName(oldHorse.getCustomName());
                newHorse.setCustomNameVisible(oldHorse.isCustomNameVisible());
                newHorse.setDomestication(oldHorse.getDomestication());
                // The maximum comes first, since a health above the new horse's maximum is refused.
                newHorse.setMaxHealth(oldHorse.getMaxHealth());
                newHorse.setHealth(oldHorse.getHealth());
                newHorse.setJumpStrength(oldHorse.getJumpStrength());
                newHorse.setLastDamage(oldHorse.getLastDamage());
                newHorse.setLastDamageCause(oldHorse.getLastDamageCause());
                newHorse.setMaxDomestication(oldHorse.getMaxDomestication());
                newHorse.setOwner(oldHorse.getOwner());
                newHorse.setStyle(oldHorse.getStyle());
                newHorse.setVariant(oldHorse.getVariant());
                newHorse.setCarryingChest(oldHorse.isCarryingChest());
                newHorse.getInventory().setContents(oldHorse.getInventory().getContents());
                newHorse.getInventory().setArmor(oldHorse.getInventory().getArmor());
                newHorse.getInventory().setSaddle(oldHorse.getInventory().getSaddle());

                // remove the old horse
                oldHorse.remove();

                player.teleport(warpTo);

                // place player on the new horse
                newHorse.setPassenger(player);
            } else {
                player.teleport(warpTo);

                // Other vehicles go with the player only in the same world; across worlds the
                // vehicle stays behind and the player arrives alone.
                if (warpFrom.getWorld().equals(warpTo.getWorld())) {
                    // teleport entity
                    entity.teleport(warpTo);
                    entity.setPassenger(player);
                }
            }
        } else {
            // teleport player
            player.teleport(warpTo);
        }

        // teleport sounds
        if (this.plugin.getConfig().getBoolean("play-sounds", true)) {
            String soundStr = this.plugin.getConfig().getString("teleport-sound", "SPLASH");
            // An unknown teleport-sound name gives null, so no sound plays.
            Sound sound = this.plugin.getSound(soundStr);
            if (sound != null) {
                warpFrom.getWorld().playSound(warpFrom, sound, 1, 1);
                warpTo.getWorld().playSound(warpTo, sound, 1, 1);
            }
        }

        // stop counting down gate deactivation
        gate.stopTurnOffTask();
        destGate.stopTurnOffTask();

        // notify player of the teleportation
        player.sendMessage(this.plugin.colorize("&dTeleporting to " + destGate.getName()));
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onCoverGateSign(BlockPlaceEvent event) {
        // if cancelled, ignore
        if (event.isCancelled()) {
            return;
        }

        // make sure block is placed against a gate block
        Gate gate = this.plugin.getGateFactory().getGateFromBlock(event.getBlockAgainst());
        if (gate == null) {
            return;
        }

        // gate signs cannot be covered
        event.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // The player leaves info mode on quit and on world change, so it never carries over to a
        // later click.
        this.plugin.removeFromPlayerGetInfoQueue(event.getPlayer().getName());
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerChangedWorld(PlayerChangedWorldEvent event) {
        this.plugin.removeFromPlayerGetInfoQueue(event.getPlayer().getName());
    }
}
