package org.bukkit.event.entity;

import org.bukkit.event.Event;

/**
 * Stand-in for Bukkit's EntityDamageEvent: what last hurt an entity, as a horse remembers it.
 */
public class EntityDamageEvent extends Event {
}
