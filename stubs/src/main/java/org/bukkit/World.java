package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * Stand-in for a Bukkit world: blocks by coordinate (AIR where nothing was set) and the entities
 * in it. Sounds and spawned entities are printed one line each.
 */
public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Only prints; Bukkit plays the sound to nearby players.
        System.out.println("sound " + sound + " at " + location);
    }

    /** Makes an entity of the class the type names, at that location. */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity;
        try {
            entity = type.getEntityClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        entity.setLocation(location);
        entities.add(entity);
        System.out.println("spawned " + entity + " at " + location);
        return entity;
    }

    @Override
    public String toString() {
        return name;
    }
}
