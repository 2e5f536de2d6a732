package org.bukkit.util;

/**
 * Stand-in for Bukkit's Vector: a direction or velocity.
 */
public class Vector {
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
