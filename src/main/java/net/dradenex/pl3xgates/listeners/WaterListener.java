/*
 * Cancels every liquid or block flow whose source block is inside a gate's warp area, so water
 * placed in a portal cannot spread out.
 */
package net.dradenex.pl3xgates.listeners;

import net.dradenex.pl3xgates.Pl3xGates;
import net.dradenex.pl3xgates.gates.Gate;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockFromToEvent;

public class WaterListener implements Listener {
    private Pl3xGates plugin;

    public WaterListener(Pl3xGates plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void stopWaterFromLeavingGate(BlockFromToEvent event) {
        // Only the flowing block's location is looked up, not its destination.
        Gate gate = plugin.getGateFactory().getGateFromWarpLocation(event.getBlock().getLocation());
        if (gate == null) {
            return; // this block is not part of a gate
        }

        event.setCancelled(true);
    }
}
