package net.dradenex.pl3xgates;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * Starts the plug-in in the stand-in server, as its start does, with steve holding every
 * permission but pl3xgates.admin, and drives it with the server's typed actions.
 */
public abstract class ServerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(folder.getRoot());
        // steve lacks only pl3xgates.admin.
        run("player steve pl3xgates.create pl3xgates.create.remotes pl3xgates.delete pl3xgates.delete.remotes pl3xgates.destination pl3xgates.teleport");
    }

    protected void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    /** A frame around a 1-wide opening at x -1, from y 65 up, at this z; the corners stay empty. */
    protected void frame(int z, int height, String material) {
        // For height 2 the pillars take y 65 and 66 at x 0 and -2, and the opening at x -1 is
        // closed by y 64 and y 67.
        for (int y = 65; y < 65 + height; y++) {
            run("set world 0 " + y + " " + z + " " + material, "set world -2 " + y + " " + z + " " + material);
        }
        run("set world -1 64 " + z + " " + material, "set world -1 " + (65 + height) + " " + z + " " + material);
    }

    /** Gate NAME of CHANNEL on a 2-tall obsidian frame at this z, its sign by steve at 0 65 z-1 facing north. */
    protected void gate(String name, String channel, int z) {
        frame(z, 2, "OBSIDIAN");
        // The sign hangs on the x 0 pillar from its north side. | splits its lines.
        run("sign steve 0 65 " + (z - 1) + " NORTH [gate]|" + name + "|" + channel);
    }

    protected Block block(int x, int y, int z) {
        return Bukkit.getWorld("world").getBlockAt(x, y, z);
    }

    protected Material type(int x, int y, int z) {
        return block(x, y, z).getType();
    }

    /** The sign's four lines without colour codes, joined by |. */
    protected String sign(int x, int y, int z) {
        // All four lines are always joined, e.g. "A|>B<||" with two empty lines.
        return ChatColor.stripColor(String.join("|", block(x, y, z).getLines()));
    }

    protected List<String> messages(String player) {
        return server.player(player).getMessages();
    }

    protected String lastMessage(String player) {
        List<String> messages = messages(player);
        // Null when there is no message. Only this one is stripped of colour codes.
        return messages.isEmpty() ? null : ChatColor.stripColor(messages.get(messages.size() - 1));
    }

    protected YamlConfiguration gatesYml() {
        // Read from disk on each call, so it shows only what the plug-in saved.
        return YamlConfiguration.loadConfiguration(new File(folder.getRoot(), "plugins/Pl3xGates/gates.yml"));
    }

    /** Changes one key of config.yml and reloads through the plug-in's command. */
    protected void config(String key, Object value) throws IOException {
        File file = new File(folder.getRoot(), "plugins/Pl3xGates/config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(key, value);
        config.save(file);
        // The reload reply becomes steve's last message.
        run("cmd steve pl3xgates reload");
    }
}
