/*
 * Keeps its own copy of its location and links passenger and vehicle both ways.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

/**
 * Stand-in for Bukkit's Entity: a location, a passenger or vehicle, and a velocity. Teleports and
 * removals are printed one line each.
 */
public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private Location location;
    private Entity passenger;
    private Entity vehicle;
    private Vector velocity = new Vector(0, 0, 0);

    public Location getLocation() {
        return location.clone();
    }

    /** Stand-in: moves the entity without a teleport, as walking or rolling does. */
    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Always succeeds in this stub. CraftBukkit refuses to teleport an entity that carries a
     * passenger.
     */
    public boolean teleport(Location location) {
        setLocation(location);
        System.out.println(this + " teleported to " + location);
        return true;
    }

    public void remove() {
        getWorld().getEntities().remove(this);
        System.out.println("removed " + this);
    }

    public Entity getPassenger() {
        return passenger;
    }

    public boolean setPassenger(Entity passenger) {
        this.passenger = passenger;
        passenger.vehicle = this;
        return true;
    }

    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        passenger.vehicle = null;
        passenger = null;
        return true;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "#" + id;
    }
}
