/*
 * Checks which frames and owners a new gate sign must pass, how the marker on a gate sign steps
 * through its channel, and which gates.yml entries a restart leaves out. Frames and signs are
 * built with ServerTest's helpers, and results are read back from sign text, block types and
 * gates.yml.
 */
package net.dradenex.pl3xgates;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.STATIONARY_WATER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/**
 * The frame and ownership checks a new gate passes, the destination marker, and which stored
 * gates a start skips.
 */
public class GateFactoryTest extends ServerTest {
    @Test
    public void framesThatAreTooBigOpenOfAnotherMaterialOrTooSmallAreRefused() {
        // Refusal i pairs with the frame at z i*10: five tall, missing its top block, made of
        // stone, and one tall with an opening too small.
        frame(0, 5, "OBSIDIAN");
        frame(10, 2, "OBSIDIAN");
        run("set world -1 67 10 AIR");
        frame(20, 2, "STONE");
        frame(30, 1, "OBSIDIAN");
        String[] refusals = {"Invalid frame size detected! It's too big.", "Invalid frame size detected! It isn't complete.",
            "Invalid frame material detected!", "Invalid warp area detected! Is it too small?"};
        for (int i = 0; i < refusals.length; i++) {
            run("sign steve 0 65 " + (i * 10 - 1) + " NORTH [gate]|G" + i + "|home");
            assertEquals(refusals[i], lastMessage("steve"));
            assertEquals(AIR, type(0, 65, i * 10 - 1));
            assertEquals(AIR, type(-1, 65, i * 10));
        }
        assertNull(gatesYml().get("gates"));
    }

    @Test
    public void onlyTheChannelOwnerAddsGatesToIt() {
        gate("A", "home", 0);
        frame(10, 2, "OBSIDIAN");
        // alex may create gates, so only the owner check refuses him, because home already belongs
        // to steve through A.
        run("player alex pl3xgates.create", "sign alex 0 65 9 NORTH [gate]|B|home");
        assertEquals("You are not the owner of this channel!", lastMessage("alex"));
        assertEquals(AIR, type(0, 65, 9));
        assertEquals(AIR, type(-1, 65, 10));
        assertNull(gatesYml().get("gates.channels.home.gates.B"));
    }

    @Test
    public void markerWalksThreeLinesAndWrapsAfterTheLastGate() {
        gate("A", "home", 0);
        gate("B", "home", 10);
        gate("C", "home", 20);
        gate("D", "home", 30);
        gate("E", "home", 40);
        // A's others are B to E, but the sign shows three of them: past the third line the list
        // scrolls by one, and after E the marker wraps back to B.
        String[] layouts = {"A|>B<|C|D", "A|B|>C<|D", "A|C|>D<|E", "A|C|D|>E<", "A|>B<|C|D"};
        for (String layout : layouts) {
            run("click steve 0 65 -1");
            assertEquals(layout, sign(0, 65, -1));
        }
    }

    @Test
    public void startSkipsStoredGatesWithAnotherOwnerUnknownWorldMissingSignOrBrokenFrame() throws Exception {
        gate("A", "home", 0);
        gate("C", "home", 10);
        gate("D", "home", 20);
        gate("E", "home", 30);
        gate("F", "home", 40);
        // Removes D's sign at 0 65 19 and the top of E's east pillar at 0 66 30.
        run("set world 0 65 19 AIR", "set world 0 66 30 AIR");
        File file = new File(folder.getRoot(), "plugins/Pl3xGates/gates.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(file);
        // A is the channel's first gate, so only the owner check keeps it from taking the channel.
        yml.set("gates.channels.home.gates.A.owner", "alex");
        yml.set("gates.channels.home.gates.C.world", "nowhere");
        // A channel with an owner and no gates is passed over.
        yml.set("gates.channels.bare.owner", "steve");
        yml.save(file);
        server.restart();
        run("tick");
        // F lists no other gate, so A, C, D and E were all passed over, and E's remaining sign
        // shows an error instead.
        assertEquals("F|||", sign(0, 65, 39));
        assertEquals("|GATE|ERROR|", sign(0, 65, 29));
        assertEquals(STATIONARY_WATER, type(-1, 65, 40));
    }
}
