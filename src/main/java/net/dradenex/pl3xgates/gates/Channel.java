/*
 * Groups gates under a named channel with an owner, and keeps them in insertion order. Gates are
 * looked up by exact name. The channel can also list the gate names in sorted order, or tear down
 * every gate it holds.
 */
package net.dradenex.pl3xgates.gates;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Channel {
    private String name;
    private String owner;
    private List<Gate> gates = new ArrayList<Gate>();

    public Channel(String name, String owner) {
        this.name = name;
        // A null owner becomes the empty string, and any other owner is lowercased, so owner
        // comparisons are case-insensitive.
        this.owner = owner == null ? "" : owner.toLowerCase();
    }

    public String getName() {
        return name;
    }

    public String getOwner() {
        return owner;
    }

    /**
     * Returns the live list, so any change a caller makes alters this channel's gates.
     */
    public List<Gate> getGates() {
        return gates;
    }

    /**
     * Scans the gates in order and returns the first one whose name matches exactly, case
     * included, or null when none matches.
     */
    public Gate getGate(String gateName) {
        for (Gate gate : getGates()) {
            if (gate.getName().equals(gateName)) {
                return gate;
            }
        }
        return null;
    }

    public void addGate(Gate gate) {
        gates.add(gate);
    }

    public void removeGate(Gate gate) {
        if (getGates().contains(gate)) {
            gates.remove(gate);
        }
    }

    /**
     * Each gate clears its own state (water, remotes, lists) before the list is emptied.
     */
    public void clearData() {
        for (Gate gate : getGates()) {
            gate.clearData();
        }
        gates.clear();
    }

    public List<String> getGateNames() {
        List<String> list = new ArrayList<String>();
        for (Gate gate : getGates()) {
            list.add(gate.getName());
        }
        // Natural String order is case-sensitive, so "Zed" sorts before "alpha".
        Collections.sort(list);
        return list;
    }
}
