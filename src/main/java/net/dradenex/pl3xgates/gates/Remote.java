/*
 * Ties a remote sign's location to the gate it mirrors; clearData drops both references so the
 * remote no longer points anywhere.
 */
package net.dradenex.pl3xgates.gates;

import org.bukkit.Location;

public class Remote {
    private Gate gate;
    private Location signLoc;

    public Remote(Gate gate, Location signLoc) {
        this.gate = gate;
        this.signLoc = signLoc;
    }

    public Gate getGate() {
        return gate;
    }

    public Location getSignLoc() {
        return this.signLoc;
    }

    public void clearData() {
        this.gate = null;
        this.signLoc = null;
    }
}
