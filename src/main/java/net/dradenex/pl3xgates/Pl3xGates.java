package net.dradenex.pl3xgates;

import java.util.ArrayList;
import java.util.List;

import net.dradenex.pl3xgates.configuration.ConfManager;
import net.dradenex.pl3xgates.gates.GateFactory;
import net.dradenex.pl3xgates.listeners.MinecartListener;
import net.dradenex.pl3xgates.listeners.PlayerListener;
import net.dradenex.pl3xgates.listeners.SignListener;
import net.dradenex.pl3xgates.listeners.WaterListener;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: writes the default config, registers the listeners and loads the
 * stored gates. It also keeps the names of players whose next sign click shows gate info, and
 * answers the plug-in's command.
 */
public class Pl3xGates extends JavaPlugin {
    private GateFactory gateFactory;
    /**
     * Sender names, each held at most once. getPlayerGetInfoQueue hands out this very list, so a
     * caller's changes reach it.
     */
    private List<String> playerGetInfoQueue = new ArrayList<String>();

    @Override
    public void onEnable() {
        // Writes config.yml only when the data folder has none, so an edited file is kept.
        saveDefaultConfig();
        // The factory is set before any listener is registered, so no event handled here finds it
        // null.
        gateFactory = new GateFactory(this);
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new SignListener(this), this);
        pm.registerEvents(new MinecartListener(this), this);
        pm.registerEvents(new WaterListener(this), this);
        gateFactory.loadGates();
    }

    /**
     * "info" queues the sender for gate info on its next sign click; "reload" reads config.yml and
     * gates.yml again. Anything else gets the usage.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false makes Bukkit send the command's usage. This covers no argument, several
        // arguments and an unknown one.
        if (args.length != 1) {
            return false;
        }
        if (args[0].equalsIgnoreCase("info")) {
            // Without this check, repeated "info" commands would stack the same name.
            if (!playerGetInfoQueue.contains(sender.getName())) {
                playerGetInfoQueue.add(sender.getName());
            }
            sender.sendMessage(colorize("&dRight-click a gate sign to see its info."));
            return true;
        }
        if (args[0].equalsIgnoreCase("reload")) {
            reloadConfig();
            gateFactory.loadGates();
            sender.sendMessage(colorize("&dPl3xGates config and gates reloaded."));
            return true;
        }
        return false;
    }

    public GateFactory getGateFactory() {
        return gateFactory;
    }

    /**
     * Reads the file from the data folder each time, so a caller always sees what is stored now.
     */
    public ConfManager getConf(String fileName) {
        return new ConfManager(this, fileName);
    }

    public String colorize(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * The sound of this name, or null when the server has no sound by that name.
     */
    public Sound getSound(String name) {
        try {
            // The match is exact and case-sensitive against the enum constant. A null name throws
            // NullPointerException, which is not caught here.
            return Sound.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public void log(String str) {
        getLogger().info(str);
    }

    public List<String> getPlayerGetInfoQueue() {
        return playerGetInfoQueue;
    }

    public void removeFromPlayerGetInfoQueue(String name) {
        playerGetInfoQueue.remove(name);
    }
}
