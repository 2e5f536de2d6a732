/*
 * Drives the plug-in from typed lines instead of network clients, so events fire only for the
 * actions handled in act, and some that Bukkit fires alongside them are left out.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Minecraft server's start: enables the plug-in that plugin.yml on the classpath
 * names, in one world called "world", then runs typed actions one a line (see README.md), each
 * followed by one tick, printing what a player would notice.
 */
public class StandInServer {
    private final File workDir;
    private final YamlConfiguration description;
    private final Map<String, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    public StandInServer(File workDir) throws Exception {
        this.workDir = workDir;
        try (Reader reader = new InputStreamReader(StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8)) {
            description = YamlConfiguration.loadConfiguration(reader);
        }
        Bukkit.reset(false);
        Bukkit.createWorld("world");
        enable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.run(line);
        }
        server.plugin.onDisable();
    }

    private void enable() throws Exception {
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        String name = description.getString("name");
        plugin.init(name, new File(workDir, "plugins/" + name));
        plugin.onEnable();
    }

    /** Disables the plug-in and enables it anew with a fresh scheduler and listeners; the worlds and players stay. */
    public void restart() throws Exception {
        plugin.onDisable();
        Bukkit.reset(true);
        enable();
    }

    public Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    /** Runs one action and then one tick; blank lines and lines starting with # do nothing. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty() || a[0].startsWith("#")) {
            return;
        }
        System.out.println("> " + line.trim());
        try {
            act(a, line.trim());
        } catch (RuntimeException e) {
            System.out.println("cannot read: " + line.trim() + " (" + e.getMessage() + ")");
        }
        if (!a[0].equals("tick")) {
            Bukkit.getScheduler().tick();
        }
    }

    private void act(String[] a, String line) {
        switch (a[0]) {
            case "world" -> Bukkit.createWorld(a[1]);
            // Adding a player fires no event here, whereas a Bukkit server fires PlayerJoinEvent
            // when a player joins.
            case "player" -> players.put(a[1], new Player(a[1], new Location(world("world"), 0, 64, 0), Arrays.asList(a).subList(2, a.length)));
            case "set" -> {
                Block block = block(world(a[1]), a, 2);
                block.setType(Material.valueOf(a[5]));
                if (a.length > 6) {
                    block.setFacing(BlockFace.valueOf(a[6]));
                }
            }
            case "sign" -> {
                Player player = player(a[1]);
                Block block = block(player.getWorld(), a, 2);
                // The sign is put in place with no BlockPlaceEvent, which Bukkit fires for a
                // placed sign before its text is edited.
                block.setType(Material.WALL_SIGN);
                block.setFacing(BlockFace.valueOf(a[5]));
                String text = a.length > 6 ? line.split("\\s+", 7)[6] : "";
                SignChangeEvent event = new SignChangeEvent(block, player, Arrays.copyOf((text + "|||").split("\\|", -1), 4));
                if (call(event)) {
                    block.setLines(event.getLines());
                }
            }
            case "place" -> {
                Player player = player(a[1]);
                Block block = block(player.getWorld(), a, 2);
                Material before = block.getType();
                block.setType(Material.valueOf(a[5]));
                if (!call(new BlockPlaceEvent(block, block(player.getWorld(), a, 6), player))) {
                    block.setType(before);
                }
            }
            case "break" -> {
                Player player = player(a[1]);
                Block block = block(player.getWorld(), a, 2);
                if (call(new BlockBreakEvent(block, player))) {
                    block.setType(Material.AIR);
                }
            }
            case "click" -> call(new PlayerInteractEvent(player(a[1]), Action.RIGHT_CLICK_BLOCK, block(player(a[1]).getWorld(), a, 2)));
            case "move" -> {
                Player player = player(a[1]);
                Location from = player.getLocation();
                Location to = new Location(from.getWorld(), number(a[2]), number(a[3]), number(a[4]), from.getYaw(), from.getPitch());
                // A handler that teleported the player has the last word on where it stands.
                if (call(new PlayerMoveEvent(player, from, to)) && player.getLocation().equals(from)) {
                    player.setLocation(to);
                }
            }
            case "ride" -> {
                Player player = player(a[1]);
                player.getWorld().spawnEntity(player.getLocation(), EntityType.valueOf(a[2])).setPassenger(player);
            }
            case "cart" -> {
                World world = world(a[2]);
                Location from = new Location(world, number(a[3]), number(a[4]), number(a[5]));
                Location to = new Location(world, number(a[6]), number(a[7]), number(a[8]));
                Vehicle cart = (Vehicle) world.spawnEntity(from, EntityType.valueOf(a[1]));
                if (a.length > 9) {
                    cart.setPassenger(player(a[9]));
                }
                call(new VehicleMoveEvent(cart, from, to));
                if (world.getEntities().contains(cart)) {
                    cart.setLocation(to);
                }
            }
            case "flow" -> {
                World world = world(a[1]);
                if (call(new BlockFromToEvent(block(world, a, 2)))) {
                    block(world, a, 5).setType(Material.WATER);
                }
            }
            case "goto" -> {
                Player player = player(a[1]);
                player.setLocation(new Location(world(a[2]), 0, 64, 0));
                call(new PlayerChangedWorldEvent(player));
            }
            case "quit" -> {
                call(new PlayerQuitEvent(player(a[1])));
                players.remove(a[1]);
            }
            case "cmd" -> command(player(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    Bukkit.getScheduler().tick();
                }
            }
            case "show" -> {
                Block block = block(world(a[1]), a, 2);
                BlockState state = block.getState();
                System.out.println(block.getType() + (state instanceof Sign sign
                        ? " facing " + sign.getData().getFacing() + ": " + ChatColor.stripColor(String.join(" | ", sign.getLines())) : ""));
            }
            default -> throw new IllegalArgumentException("no action " + a[0]);
        }
    }

    /** Calls the event; false, after saying so, when a handler cancelled it. */
    private static boolean call(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("cancelled");
        }
        return !event.isCancelled();
    }

    /** Runs a command of plugin.yml; a false answer from the plug-in shows the command's usage. */
    private void command(Player player, String label, String[] args) {
        ConfigurationSection commands = description.getConfigurationSection("commands");
        if (commands == null || commands.getConfigurationSection(label) == null) {
            throw new IllegalArgumentException("no command " + label);
        }
        // Goes straight to onCommand with no check of the command's permission from plugin.yml,
        // which Bukkit makes first.
        if (!plugin.onCommand(player, new Command(label), label, args)) {
            // An empty usage still sends an empty message, and a multi-line one goes as one
            // message; Bukkit sends nothing for an empty usage and one message per line.
            player.sendMessage(commands.getString(label + ".usage", "").replace("<command>", label));
        }
    }

    private static World world(String name) {
        World world = Bukkit.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("no world " + name);
        }
        return world;
    }

    private static Block block(World world, String[] a, int at) {
        return world.getBlockAt(Integer.parseInt(a[at]), Integer.parseInt(a[at + 1]), Integer.parseInt(a[at + 2]));
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
