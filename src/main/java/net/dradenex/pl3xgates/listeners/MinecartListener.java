/*
 * Moves minecarts through gates by replacing any cart that enters a gate's warp zone with a new
 * cart of the same kind at the destination gate. For each vehicle move into a new block, the
 * handler checks the config switch, finds the gate at the new position and looks up the
 * destination by name within that gate's channel. It then plays the configured sound at both ends,
 * removes the old cart and spawns a copy. Chest and hopper carts keep their items, and a player
 * riding a plain cart is moved and seated one tick later.
 */
package net.dradenex.pl3xgates.listeners;

import net.dradenex.pl3xgates.Pl3xGates;
import net.dradenex.pl3xgates.gates.Gate;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.entity.minecart.ExplosiveMinecart;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.entity.minecart.PoweredMinecart;
import org.bukkit.entity.minecart.RideableMinecart;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Holds the plugin only to read config, look up gates, colour messages and schedule the delayed
 * reseat.
 */
public class MinecartListener implements Listener {
    private Pl3xGates plugin;

    public MinecartListener(Pl3xGates plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.NORMAL)
    public void minecartMove(VehicleMoveEvent event) {
        // if gate teleport is disabled in config, stop now
        if (!this.plugin.getConfig().getBoolean("teleport-minecarts", true)) {
            return;
        }

        // make sure it is a minecart
        Vehicle vehicle = event.getVehicle();
        if (!(vehicle instanceof Minecart)) {
            return;
        }

        // make sure the minecart moved blocks
        if (event.getFrom().getBlockX() == event.getTo().getBlockX()) {
            // Returns only when the x, y and z block coordinates all match: a move from z 5.9 to
            // 6.1 changes the block from 5 to 6 and goes on to the gate lookup.
            if (event.getFrom().getBlockY() == event.getTo().getBlockY()) {
                if (event.getFrom().getBlockZ() == event.getTo().getBlockZ()) {
                    return;
                }
            }
        }

        // make sure minecart is at a gate
        Gate gate = this.plugin.getGateFactory().getGateFromWarpLocation(event.getTo());
        if (gate == null) {
            return;
        }

        // get the player in the cart if present
        Player p = null;
        // Only a RideableMinecart yields a player here, so the error messages below reach only
        // riders of that kind of cart.
        if (vehicle instanceof RideableMinecart) {
            Entity entity = vehicle.getPassenger();
            if (entity != null && entity instanceof Player) {
                p = (Player) entity;
            }
        }
        // A final copy is needed because the Runnable scheduled below captures it.
        final Player player = p;

        // make sure this gate has a destination set
        String destName = gate.getDestination();
        if (destName == null || destName.equals("")) {
            if (player != null) {
                player.sendMessage(this.plugin.colorize("&4Error: No destination set!"));
            }
            return;
        }

        // make sure this gate has a valid destination
        Gate destGate = this.plugin.getGateFactory().getGateFromNameAndChannel(destName, gate.getChannel());
        // Destinations are matched by name only within the source gate's channel, so a gate of the
        // same name on another channel is not found.
        if (destGate == null) {
            if (player != null) {
                player.sendMessage(this.plugin.colorize("&4Error: Destination gate not found!"));
            }
            return;
        }

        // do the gate transport by copying the cart
        final Location warpFrom = gate.getWarpTo();
        // The clone keeps the offset and yaw below off the Location that getWarpTo returned.
        Location warpTo = destGate.getWarpTo().clone();
        // This centres the cart in the warp block and lifts it half a block, so a warp block at
        // (100, 64, -20) gives (100.5, 64.5, -19.5).
        warpTo.add(0.5, 0.5, 0.5);
        // The later setVelocity calls use getDirection, which is built from this yaw, so new carts
        // roll the way the destination sign faces.
        warpTo.setYaw(destGate.getSignFaceYaw());

        // teleport sounds
        if (this.plugin.getConfig().getBoolean("play-sounds", true)) {
            String soundStr = this.plugin.getConfig().getString("teleport-sound", "SPLASH");
            // A name not in the Sound enum gives null, so no sound plays.
            Sound sound = this.plugin.getSound(soundStr);
            if (sound != null) {
                warpFrom.getWorld().playSound(warpFrom, sound, 1, 1);
                warpTo.getWorld().playSound(warpTo, sound, 1, 1);
            }
        }

        // start teleport process
        if (vehicle instanceof StorageMinecart) {
            StorageMinecart cart = (StorageMinecart) vehicle;
            // The contents are read before remove so they can be copied into the new cart.
            ItemStack[] items = cart.getInventory().getContents();
            cart.remove();
            StorageMinecart newCart = (StorageMinecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART_CHEST);
            newCart.getInventory().setContents(items);
            // getDirection is a unit vector, so each new cart starts at a speed of one block per
            // tick.
            newCart.setVelocity(warpTo.getDirection());
        } else if (vehicle instanceof ExplosiveMinecart) {
            ExplosiveMinecart cart = (ExplosiveMinecart) vehicle;
            cart.remove();
            ExplosiveMinecart newCart = (ExplosiveMinecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART_TNT);
            newCart.setVelocity(warpTo.getDirection());
        } else if (vehicle instanceof HopperMinecart) {
            HopperMinecart cart = (HopperMinecart) vehicle;
            ItemStack[] items = cart.getInventory().getContents();
            cart.remove();
            HopperMinecart newCart = (HopperMinecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART_HOPPER);
            newCart.getInventory().setContents(items);
            newCart.setVelocity(warpTo.getDirection());
        } else if (vehicle instanceof PoweredMinecart) {
            PoweredMinecart cart = (PoweredMinecart) vehicle;
            cart.remove();
            PoweredMinecart newCart = (PoweredMinecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART_FURNACE);
            newCart.setVelocity(warpTo.getDirection());
        } else if (vehicle instanceof RideableMinecart) {
            RideableMinecart cart = (RideableMinecart) vehicle;
            Entity passenger = cart.getPassenger();

            // remove passenger from cart
            if (passenger != null) {
                // This check runs before eject and remove, so a rider without permission is told
                // and both cart and rider stay where they are.
                if (player != null && !player.hasPermission("pl3xgates.teleport")) {
                    player.sendMessage(this.plugin.colorize("&4You do not have permission to use this gate!"));
                    return;
                }
                // The passenger is ejected first so it is not removed along with the cart.
                cart.eject();
            }
            cart.remove();

            RideableMinecart newCart = (RideableMinecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART);
            if (player != null) {
                // The teleport and reseat run one tick after this handler returns, not during the
                // move event.
                Bukkit.getScheduler().runTaskLater(this.plugin, new Runnable() {
                    @Override
                    public void run() {
                        player.teleport(warpTo);
                        newCart.setPassenger(player);
                    }
                }, 1);
            } else if (passenger != null && warpFrom.getWorld().equals(warpTo.getWorld())) {
                // A non-player passenger is carried only within one world; across worlds it stays
                // ejected at the source gate.
                passenger.teleport(warpTo);
                newCart.setPassenger(passenger);
            }
            newCart.setVelocity(warpTo.getDirection());
        } else {
            // Any other minecart kind is replaced by a plain minecart with no passenger.
            Minecart cart = (Minecart) vehicle;
            if (cart.getPassenger() != null) {
                cart.getPassenger().eject();
            }
            cart.remove();

            Minecart newCart = (Minecart) warpTo.getWorld().spawnEntity(warpTo, EntityType.MINECART);
            newCart.setVelocity(warpTo.getDirection());
        }
    }
}
