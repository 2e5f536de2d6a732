/*
 * Extends Event directly in this stub; Bukkit's VehicleMoveEvent extends VehicleEvent.
 */
package org.bukkit.event.vehicle;

import org.bukkit.Location;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's VehicleMoveEvent: a vehicle moves from one location to another.
 */
public class VehicleMoveEvent extends Event {
    private final Vehicle vehicle;
    private final Location from;
    private final Location to;

    public VehicleMoveEvent(Vehicle vehicle, Location from, Location to) {
        this.vehicle = vehicle;
        this.from = from;
        this.to = to;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
