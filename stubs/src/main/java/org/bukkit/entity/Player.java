package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/**
 * Stand-in for Bukkit's Player: a name, just the permissions it was given, and the messages it
 * received, each also printed.
 */
public class Player extends Entity implements CommandSender, AnimalTamer {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, Collection<String> permissions) {
        this.name = name;
        this.permissions = new HashSet<>(permissions);
        setLocation(location);
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        // Only given names count; Bukkit also grants defaults and operator rights.
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + " < " + ChatColor.stripColor(message));
    }

    /** Stand-in: every message this player received, oldest first. */
    public List<String> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        return name;
    }
}
