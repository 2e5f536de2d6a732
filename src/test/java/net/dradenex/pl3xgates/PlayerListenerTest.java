/*
 * Covers what stops a player's trip through a gate, how a ridden vehicle goes along, how a button
 * above a remote sign opens the remote's gate, and when a queued gate info request is dropped.
 * Gates A at z 0 and B at z 10 are built with ServerTest's helpers.
 */
package net.dradenex.pl3xgates;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.STATIONARY_WATER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Horse;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/**
 * Refused travel, vehicles through a gate, remote buttons, and when a gate info request lapses.
 */
public class PlayerListenerTest extends ServerTest {
    @Test
    public void travelIsRefusedWithoutDestinationPermissionLiveDestinationOrOpenGate() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        // A was made before B and has not been clicked yet, so it has no destination.
        run("player alex", "move steve -1 65 0");
        assertEquals("Error: No destination set!", lastMessage("steve"));
        run("move alex -1 65 0");
        assertEquals("You do not have permission to use this gate!", lastMessage("alex"));
        // After A chose B, B's sign is broken, so stepping into the upper block of A's opening
        // finds B missing.
        run("click steve 0 65 -1", "break steve 0 65 9", "move steve -1 66 0");
        assertEquals("Error: Destination gate not found!", lastMessage("steve"));
        gate("B", "home", 10);
        // B is rebuilt but A's new button drains A, so the last message is still the old error and
        // steve stays where he stepped.
        run("place steve -2 65 -1 STONE_BUTTON -2 65 0", "move steve -1 65 0");
        assertEquals("Error: Destination gate not found!", lastMessage("steve"));
        assertEquals(new Location(Bukkit.getWorld("world"), -1, 65, 0), server.player("steve").getLocation());
    }

    @Test
    public void aRiddenHorseIsRebuiltAndAnotherVehicleComesAlong() throws Exception {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("click steve 0 65 -1", "ride steve HORSE");
        Player steve = server.player("steve");
        Horse horse = (Horse) steve.getVehicle();
        ItemStack saddle = new ItemStack(Material.STONE, 1);
        horse.setCustomName("Ed");
        horse.setColor(Horse.Color.BLACK);
        horse.setVariant(Horse.Variant.DONKEY);
        horse.setJumpStrength(1.0);
        horse.setMaxHealth(30);
        horse.setHealth(25);
        horse.setOwner(steve);
        horse.getInventory().setSaddle(saddle);
        run("move steve -1 65 0");
        World world = Bukkit.getWorld("world");
        Horse arrived = (Horse) steve.getVehicle();
        assertNotSame(horse, arrived);
        assertFalse(world.getEntities().contains(horse));
        assertEquals(new Location(world, -0.5, 65, 9.5, 180, 0), arrived.getLocation());
        assertEquals("Ed", arrived.getCustomName());
        assertEquals(Horse.Color.BLACK, arrived.getColor());
        assertEquals(Horse.Variant.DONKEY, arrived.getVariant());
        assertEquals(1.0, arrived.getJumpStrength(), 0);
        assertEquals(25, arrived.getHealth(), 0);
        assertSame(steve, arrived.getOwner());
        assertSame(saddle, arrived.getInventory().getSaddle());
        config("teleport-sound", "NOPE");
        run("ride steve MINECART");
        Entity cart = steve.getVehicle();
        // B's destination is A; this minecart is moved rather than rebuilt, to the block north of
        // A's opening.
        run("move steve -1 65 10");
        assertEquals("Teleporting to A", lastMessage("steve"));
        assertSame(cart, steve.getVehicle());
        assertEquals(new Location(world, -0.5, 65, -0.5, 180, 0), cart.getLocation());
    }

    @Test
    public void aRemoteButtonOpensItsButtonGateForRemainActiveFor() throws Exception {
        gate("A", "home", 0);
        gate("B", "home", 10);
        // The stone button makes A a button gate, and the wooden one sits above the remote sign at
        // 5 66 -1.
        run("place steve -2 65 -1 STONE_BUTTON -2 65 0", "sign steve 5 65 -1 NORTH [remote]|A|home", "set world 5 66 -1 WOOD_BUTTON");
        config("remain-active-for", 1);
        assertEquals(AIR, type(-1, 65, 0));
        // With remain-active-for at 1, A is wet through 18 ticks and dry on tick 19, against 198
        // and 199 under the default config.
        run("click steve 5 66 -1", "tick 18");
        assertEquals(STATIONARY_WATER, type(-1, 65, 0));
        run("tick");
        assertEquals(AIR, type(-1, 65, 0));
    }

    @Test
    public void aGateInfoRequestLapsesOnQuitOrWorldChange() {
        gate("B", "home", 10);
        gate("C", "home", 20);
        gate("A", "home", 0);
        // The trip to the nether and back drops the request, so this click moves A's marker from B
        // to C.
        run("world nether", "cmd steve pl3xgates info", "goto steve nether", "goto steve world", "click steve 0 65 -1");
        assertEquals("A|B|>C<|", sign(0, 65, -1));
        // steve rejoins with only the destination permission and a fresh message list; the click
        // wraps the marker from C back to B and prints no info.
        run("cmd steve pl3xgates info", "quit steve", "player steve pl3xgates.destination", "click steve 0 65 -1");
        assertEquals("A|>B<|C|", sign(0, 65, -1));
        assertEquals(0, messages("steve").size());
    }
}
