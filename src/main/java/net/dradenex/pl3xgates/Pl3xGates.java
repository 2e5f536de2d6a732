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
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class: writes the default config, registers the listeners and loads the
 * stored gates. It also keeps the names of players whose next sign click shows gate info.
 */
public class Pl3xGates extends JavaPlugin {
    private GateFactory gateFactory;
    private List<String> playerGetInfoQueue = new ArrayList<String>();

    @Override
    public void onEnable() {
        saveDefaultConfig();
        gateFactory = new GateFactory(this);
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new PlayerListener(this), this);
        pm.registerEvents(new SignListener(this), this);
        pm.registerEvents(new MinecartListener(this), this);
        pm.registerEvents(new WaterListener(this), this);
        gateFactory.loadGates();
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
