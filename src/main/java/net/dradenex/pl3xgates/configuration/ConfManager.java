package net.dradenex.pl3xgates.configuration;

import java.io.File;
import java.io.IOException;

import net.dradenex.pl3xgates.Pl3xGates;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * One YAML file of the plug-in's data folder, read when the manager is made. Changes stay in
 * memory until forceSave writes the file.
 */
public class ConfManager {
    private Pl3xGates plugin;
    private File file;
    private YamlConfiguration conf;

    public ConfManager(Pl3xGates plugin, String fileName) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), fileName);
        // A missing file gives an empty configuration, so every getter returns null instead of
        // failing.
        this.conf = YamlConfiguration.loadConfiguration(file);
    }

    public boolean exists() {
        return file.exists();
    }

    public Object get(String path) {
        return conf.get(path);
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return conf.getConfigurationSection(path);
    }

    public String getString(String path) {
        return conf.getString(path);
    }

    /**
     * A null value removes the key.
     */
    public void set(String path, Object value) {
        conf.set(path, value);
    }

    public void forceSave() {
        try {
            // Writes the whole file from memory, including keys this manager never changed.
            conf.save(file);
        } catch (IOException e) {
            // A failed save is only logged. The caller is not told, and memory and disk then
            // differ.
            plugin.log("Could not save " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Reads path.world, .x, .y and .z, whole numbers or not. Gives null when a key is missing or
     * no world has that name.
     */
    public Location getLocation(String path) {
        String worldName = conf.getString(path + ".world");
        Object x = conf.get(path + ".x");
        Object y = conf.get(path + ".y");
        Object z = conf.get(path + ".z");
        // Integer 5 and Double 5.0 both pass; the string "5" does not.
        if (worldName == null || !(x instanceof Number) || !(y instanceof Number) || !(z instanceof Number)) {
            return null;
        }
        World world = Bukkit.getWorld(worldName);
        if (world == null) {
            return null;
        }
        // Yaw and pitch are not stored, so they stay 0.
        return new Location(world, ((Number) x).doubleValue(), ((Number) y).doubleValue(), ((Number) z).doubleValue());
    }
}
