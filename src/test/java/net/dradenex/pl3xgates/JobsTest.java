/*
 * Runs each job the plug-in does for a player on its normal path, from building and removing gates
 * to travel, buttons, remotes, gate info, protection, restart and reload. Gates sit ten blocks
 * apart along z with their signs at x 0, one block north of each frame. Results are read back as
 * sign lines, blocks in the openings, positions and gates.yml keys.
 */
package net.dradenex.pl3xgates;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.STATIONARY_WATER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.minecart.StorageMinecart;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/**
 * One test for each thing the plug-in does for a player, on its normal path.
 */
public class JobsTest extends ServerTest {
    @Test
    public void startWritesConfigAndRestoresStoredGatesRemotesAndButtons() throws Exception {
        gate("A", "home", 0);
        gate("B", "home", 10);
        // The remote at 5 65 -1 shows B, and the button hangs on the west pillar of A's frame at
        // -2 65 0.
        run("sign steve 5 65 -1 NORTH [remote]|B|home", "place steve -2 65 -1 STONE_BUTTON -2 65 0");
        // Wipe what the plug-in drew, so that only the restart can draw it again.
        run("set world 5 65 -1 AIR", "set world 5 65 -1 WALL_SIGN NORTH", "set world -1 65 10 AIR", "set world -1 66 10 AIR");
        server.restart();
        run("tick");
        assertTrue(new File(folder.getRoot(), "plugins/Pl3xGates/config.yml").exists());
        assertEquals("A|>B<||", sign(0, 65, -1));
        assertEquals("B|>A<||", sign(5, 65, -1));
        assertEquals(STATIONARY_WATER, type(-1, 66, 10));
        // A's button is restored too, so A stays dry until the press, while B, which has no
        // button, is filled again.
        assertEquals(AIR, type(-1, 65, 0));
        run("click steve -2 65 -1");
        assertEquals(STATIONARY_WATER, type(-1, 65, 0));
    }

    @Test
    public void createGate() {
        gate("B", "home", 10);
        // B is made first, so A starts with B marked before any click.
        gate("A", "home", 0);
        assertEquals("A|>B<||", sign(0, 65, -1));
        assertEquals(STATIONARY_WATER, type(-1, 65, 0));
        assertEquals(STATIONARY_WATER, type(-1, 66, 0));
        assertEquals("steve", gatesYml().getString("gates.channels.home.owner"));
        assertEquals("world", gatesYml().getString("gates.channels.home.gates.A.world"));
        // The stored position is the sign's, not the frame's, and it reads back as a decimal.
        assertEquals(-1.0, gatesYml().get("gates.channels.home.gates.A.z"));
    }

    @Test
    public void chooseDestinationOnGateAndRemoteSigns() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        gate("C", "home", 20);
        run("sign steve 5 65 -1 NORTH [remote]|A|home", "click steve 0 65 -1");
        assertEquals("A|B|>C<|", sign(0, 65, -1));
        assertEquals("A|B|>C<|", sign(5, 65, -1));
    }

    @Test
    public void travelToTheDestinationGate() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("click steve 0 65 -1", "move steve -1 65 0");
        // Arrival is the centre of the block north of B's opening, facing yaw 180.
        assertEquals(new Location(Bukkit.getWorld("world"), -0.5, 65, 9.5, 180, 0), server.player("steve").getLocation());
        assertEquals("Teleporting to B", lastMessage("steve"));
    }

    @Test
    public void minecartIsRebuiltAtTheDestinationWithItsContents() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("click steve 0 65 -1");
        World world = Bukkit.getWorld("world");
        StorageMinecart cart = (StorageMinecart) world.spawnEntity(new Location(world, -1, 65, -1), EntityType.MINECART_CHEST);
        ItemStack[] items = {new ItemStack(Material.STONE, 5)};
        cart.getInventory().setContents(items);
        Bukkit.getPluginManager().callEvent(new VehicleMoveEvent(cart, cart.getLocation(), new Location(world, -1, 65, 0)));
        StorageMinecart arrived = (StorageMinecart) world.getEntities().get(0);
        // The old cart is gone and a single cart stands at B, half a block higher than a player
        // arrives, holding the same item stack object.
        assertEquals(1, world.getEntities().size());
        assertEquals(new Location(world, -0.5, 65.5, 9.5, 180, 0), arrived.getLocation());
        assertSame(items[0], arrived.getInventory().getContents()[0]);
    }

    @Test
    public void buttonOpensTheGateForRemainActiveFor() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("click steve 0 65 -1", "place steve -2 65 -1 STONE_BUTTON -2 65 0");
        assertEquals(AIR, type(-1, 65, 0));
        // B is drained first so the press is seen to fill the destination too; with the default
        // config both stay wet through 198 ticks, and A is dry on tick 199.
        run("set world -1 65 10 AIR", "click steve -2 65 -1", "tick 198");
        assertEquals(STATIONARY_WATER, type(-1, 65, 0));
        assertEquals(STATIONARY_WATER, type(-1, 65, 10));
        run("tick");
        assertEquals(AIR, type(-1, 65, 0));
        // Without its button A is a plain gate again: stepping in teleports steve and the opening
        // is filled.
        run("break steve -2 65 -1", "move steve -1 65 0");
        assertEquals("Teleporting to B", lastMessage("steve"));
        assertEquals(STATIONARY_WATER, type(-1, 65, 0));
    }

    @Test
    public void remoteSignMirrorsAndSteersItsGate() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        gate("C", "home", 20);
        run("sign steve 5 65 -1 NORTH [remote]|A|home");
        assertEquals("A|>B<|C|", sign(5, 65, -1));
        // A gate's first remote is stored under key 1.
        assertEquals(5.0, gatesYml().get("gates.channels.home.gates.A.remotes.1.x"));
        run("click steve 5 65 -1");
        assertEquals("A|B|>C<|", sign(0, 65, -1));
        run("break steve 5 65 -1");
        assertNull(gatesYml().get("gates.channels.home.gates.A.remotes"));
    }

    @Test
    public void gateInfoOnTheNextClick() {
        gate("B", "home", 10);
        gate("C", "home", 20);
        gate("A", "home", 0);
        run("cmd steve pl3xgates info", "click steve 0 65 -1");
        assertEquals("  Destination: B", lastMessage("steve"));
        assertTrue(messages("steve").contains("\u00a7dGate Info:"));
        assertTrue(messages("steve").contains("\u00a73  Name\u00a78: \u00a77A \u00a74(\u00a7eOwner\u00a78: \u00a77steve\u00a74)"));
        // The info click printed the details but left the marker on B; the request is used up, so
        // the next click moves the marker on.
        assertEquals("A|>B<|C|", sign(0, 65, -1));
        run("click steve 0 65 -1");
        assertEquals("A|B|>C<|", sign(0, 65, -1));
    }

    @Test
    public void removeGatesBySignOrByTheBlockItHangsOn() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        // Breaking A's sign drains A and drops its entry while the channel keeps its owner;
        // breaking the pillar that B's sign hangs on removes B and, with its last gate gone, the
        // channel.
        run("break steve 0 65 -1");
        assertEquals(AIR, type(-1, 65, 0));
        assertNull(gatesYml().get("gates.channels.home.gates.A"));
        assertEquals("steve", gatesYml().getString("gates.channels.home.owner"));
        run("break steve 0 65 10");
        assertEquals(AIR, type(-1, 65, 10));
        assertNull(gatesYml().get("gates.channels.home"));
    }

    @Test
    public void gateSignsAndWaterAreProtected() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        run("sign steve 0 65 9 NORTH [gate]|X|home");
        assertEquals("Modification of gates is not allowed!", lastMessage("steve"));
        assertEquals("B|>A<||", sign(0, 65, 9));
        // A stone placed against B's sign and water flowing north out of A's opening are both
        // undone.
        run("place steve 0 65 8 STONE 0 65 9", "flow world -1 65 0 -1 65 -1");
        assertEquals(AIR, type(0, 65, 8));
        assertEquals(AIR, type(-1, 65, -1));
    }

    @Test
    public void reloadReadsConfigAndGatesAgainWithoutDuplicatingGates() throws Exception {
        gate("A", "home", 0);
        gate("B", "home", 10);
        gate("C", "home", 20);
        File file = new File(folder.getRoot(), "plugins/Pl3xGates/gates.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        // C is removed from the file only, so only the reload can make A forget it.
        yml.set("gates.channels.home.gates.C", null);
        yml.save(file);
        config("gate-sign-tag", "portal");
        assertEquals("Pl3xGates config and gates reloaded.", lastMessage("steve"));
        assertEquals("A|>B<||", sign(0, 65, -1));
        run("move steve -1 65 0");
        // A single teleport message, colour code included, shows the reload did not leave the
        // gates doubled.
        assertEquals(1, Collections.frequency(messages("steve"), "\u00a7dTeleporting to B"));
        // The new tag works at once, and D reuses C's frame at z 20, starting with A marked.
        run("sign steve 0 65 19 NORTH [portal]|D|home");
        assertEquals("D|>A<|B|", sign(0, 65, 19));
    }
}
