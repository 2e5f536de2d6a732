/*
 * Sends each kind of minecart through gate A to B and checks that it arrives rebuilt as the same
 * class with its rider, then covers a rider without permission, an unknown sound name and cart
 * teleports switched off.
 */
package net.dradenex.pl3xgates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.Test;

/**
 * Each kind of minecart through a gate, its rider, and the switch that turns this off.
 */
public class MinecartListenerTest extends ServerTest {
    @Test
    public void everyKindArrivesAsTheSameKindWithItsRider() throws Exception {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("click steve 0 65 -1", "player alex");
        World world = Bukkit.getWorld("world");
        List<Entity> entities = world.getEntities();
        Location arrival = new Location(world, -0.5, 65.5, 9.5, 180, 0);
        for (String kind : new String[] {"MINECART_HOPPER", "MINECART_TNT", "MINECART_FURNACE", "MINECART"}) {
            // Each cart rolls from -1 65 -1 into A's opening, and only the plain minecart carries
            // steve.
            run("cart " + kind + " world -1 65 -1 -1 65 0" + (kind.equals("MINECART") ? " steve" : ""));
            Entity arrived = entities.get(entities.size() - 1);
            assertEquals(EntityType.valueOf(kind).getEntityClass(), arrived.getClass());
            assertEquals(arrival, arrived.getLocation());
        }
        // Replaced carts are removed, so four trips leave four carts, the last being the one steve
        // rides.
        assertEquals(4, entities.size());
        assertSame(entities.get(3), server.player("steve").getVehicle());
        assertEquals(arrival, server.player("steve").getLocation());
        run("cart MINECART world -1 65 -1 -1 65 0 alex");
        assertEquals("You do not have permission to use this gate!", lastMessage("alex"));
        config("teleport-sound", "NOPE");
        run("cart MINECART_HOPPER world -1 65 -1 -1 65 0");
        // Pl3xGates.getSound gives null for NOPE, and the cart still arrives.
        assertEquals(arrival, entities.get(entities.size() - 1).getLocation());
        config("teleport-minecarts", false);
        run("cart MINECART_CHEST world -1 65 -1 -1 65 0");
        // With teleport-minecarts false, the cart stays where its move ended.
        assertEquals(new Location(world, -1, 65, 0), entities.get(entities.size() - 1).getLocation());
    }
}
