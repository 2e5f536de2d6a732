/*
 * Checks which gate and remote signs are refused and with what message, who may remove a gate or
 * remote by breaking its sign or the block it hangs on, and how gates.yml numbers a gate's
 * remotes. A refused sign is taken out of the world, so each refusal reuses the same spot.
 */
package net.dradenex.pl3xgates;

import static org.bukkit.Material.AIR;
import static org.bukkit.Material.WALL_SIGN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.bukkit.configuration.ConfigurationSection;
import org.junit.Test;

/**
 * Refused gate and remote signs, who may remove a gate, and how gates.yml keeps remotes.
 */
public class SignListenerTest extends ServerTest {
    @Test
    public void gateSignsWithoutPermissionNameOrChannelOrWithATakenOrLongNameAreDropped() {
        gate("A", "home", 0);
        frame(10, 2, "OBSIDIAN");
        run("player alex");
        // In order: no create permission, empty name, twelve letters, empty channel, and a name
        // already taken on home; [Gate] in another case still counts as the gate tag.
        String[][] refusals = {{"alex", "[gate]|B|home", "You do not have permission to create gates!"},
            {"steve", "[gate]||home", "Must specify a gate name!"},
            {"steve", "[gate]|ABCDEFGHIJKL|home", "Gate name is too long! Maximum length is 11 chatacters."},
            {"steve", "[gate]|B|", "Must specify a channel!"},
            {"steve", "[Gate]|A|home", "That gate name is already in use on this channel!"}};
        for (String[] refusal : refusals) {
            run("sign " + refusal[0] + " 0 65 9 NORTH " + refusal[1]);
            assertEquals(refusal[2], lastMessage(refusal[0]));
            assertEquals(AIR, type(0, 65, 9));
        }
        assertEquals(AIR, type(-1, 65, 10));
        // Eleven letters is the longest name kept, and the new gate starts with A marked.
        run("sign steve 0 65 9 NORTH [gate]|ABCDEFGHIJK|home");
        assertEquals("ABCDEFGHIJK|>A<||", sign(0, 65, 9));
    }

    @Test
    public void onlyTheOwnerOrAnAdminWithDeletePermissionRemovesAGateOrRemote() {
        gate("A", "home", 0);
        // alex holds no permission, bob may create and delete, and carol may delete and is admin.
        run("player alex", "player bob pl3xgates.create pl3xgates.create.remotes pl3xgates.delete pl3xgates.delete.remotes",
            "player carol pl3xgates.delete pl3xgates.admin");
        // bob's gate X hangs on A's pillar from the south, and its remote on the block behind A's remote.
        run("set world 2 65 0 OBSIDIAN", "set world 2 66 0 OBSIDIAN", "set world 1 64 0 OBSIDIAN", "set world 1 67 0 OBSIDIAN",
            "sign bob 0 65 1 SOUTH [gate]|X|away", "sign bob 5 65 1 SOUTH [remote]|X|away");
        // Block 5 65 0 carries steve's remote on its north side and bob's on its south side, so
        // steve may not break it.
        run("sign steve 5 65 -1 NORTH [remote]|A|home", "break steve 5 65 0");
        assertEquals("You are not the owner of this gate!", lastMessage("steve"));
        assertNotNull(gatesYml().get("gates.channels.away.gates.X.remotes"));
        // 0 65 0 is A's east pillar and also carries bob's sign X.
        run("break steve 0 65 0");
        assertEquals("You are not the owner of this gate!", lastMessage("steve"));
        assertEquals("bob", gatesYml().getString("gates.channels.away.gates.X.owner"));
        run("break alex 5 65 -1");
        assertEquals("You do not have permission to destroy gate remotes!", lastMessage("alex"));
        // bob holds delete permission but does not own A.
        run("break bob 5 65 -1");
        assertEquals("You are not the owner of this gate!", lastMessage("bob"));
        assertEquals(5.0, gatesYml().get("gates.channels.home.gates.A.remotes.1.x"));
        run("break alex 0 65 -1");
        assertEquals("You do not have permission to destroy gates!", lastMessage("alex"));
        run("break bob 0 65 0");
        assertEquals("You are not the owner of this gate!", lastMessage("bob"));
        assertEquals(WALL_SIGN, type(0, 65, -1));
        assertEquals("steve", gatesYml().getString("gates.channels.home.gates.A.owner"));
        // carol owns nothing, yet admin with delete lets her remove A, the last gate of home, and
        // so the channel.
        run("break carol 0 65 -1");
        assertNull(gatesYml().get("gates.channels.home"));
    }

    @Test
    public void remoteSignsAreRefusedWhenDisabledOrWithoutPermissionNameOrGateOrInAnotherWorld() throws Exception {
        gate("A", "home", 0);
        // Each refusal below leaves no sign at 5 65 -1.
        run("player alex", "world nether");
        String[][] refusals = {{"alex", "[remote]|A|home", "You do not have permission to create remotes!"},
            {"steve", "[remote]||home", "Must specify a gate name!"},
            {"steve", "[remote]|A|", "Must specify a channel!"},
            {"steve", "[remote]|A|away", "That gate does not exist on this channel!"}};
        for (String[] refusal : refusals) {
            run("sign " + refusal[0] + " 5 65 -1 NORTH " + refusal[1]);
            assertEquals(refusal[2], lastMessage(refusal[0]));
            assertEquals(AIR, type(5, 65, -1));
        }
        // With steve in the nether, the sign is refused because gate A is in another world.
        run("goto steve nether", "sign steve 5 65 -1 NORTH [remote]|A|home");
        assertEquals("Cannot create a remote for a gate on another world!", lastMessage("steve"));
        run("goto steve world");
        config("enable-remote-signs", false);
        run("sign steve 5 65 -1 NORTH [remote]|A|home");
        // With remote signs switched off, the sign stays as plain text and nothing is stored.
        assertEquals("[remote]|A|home|", sign(5, 65, -1));
        assertNull(gatesYml().get("gates.channels.home.gates.A.remotes"));
    }

    @Test
    public void removingARemoteRenumbersTheStoredRemotesFromZero() {
        gate("A", "home", 0);
        run("sign steve 5 65 -1 NORTH [remote]|A|home", "sign steve 6 65 -1 NORTH [remote]|A|home",
            "sign steve 7 65 -1 NORTH [remote]|A|home", "break steve 6 65 -1");
        ConfigurationSection remotes = gatesYml().getConfigurationSection("gates.channels.home.gates.A.remotes");
        // After the middle remote goes, the other two are keyed 0 and 1, in their old order.
        assertEquals(Arrays.asList("0", "1"), Arrays.asList(remotes.getValues(false).keySet().toArray()));
        assertEquals(5, remotes.get("0.x"));
        // These x values read back as whole numbers, not the decimals stored on creation, and
        // ConfManager.getLocation accepts either.
        assertEquals(7, remotes.get("1.x"));
    }
}
