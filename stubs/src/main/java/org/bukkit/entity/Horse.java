/*
 * Holds each trait as a plain field with a default. Only setHealth checks its value, against the
 * current maximum, so copying traits here must set maxHealth before health.
 */
package org.bukkit.entity;

import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.HorseInventory;

/**
 * Stand-in for Bukkit's Horse: every trait the plug-in copies to a rebuilt horse, and its
 * inventory.
 */
public class Horse extends Vehicle {
    private final HorseInventory inventory = new HorseInventory();
    private int age;
    private boolean ageLock;
    private Color color = Color.BROWN;
    private String customName;
    private boolean customNameVisible;
    private int domestication;
    private double health = 20;
    private double jumpStrength = 0.7;
    private double lastDamage;
    private EntityDamageEvent lastDamageCause;
    private int maxDomestication = 100;
    private double maxHealth = 20;
    private AnimalTamer owner;
    private Style style = Style.NONE;
    private Variant variant = Variant.HORSE;
    private boolean carryingChest;

    public enum Color {
        BROWN, BLACK
    }

    public enum Style {
        NONE, WHITE
    }

    public enum Variant {
        HORSE, DONKEY
    }

    public HorseInventory getInventory() {
        return inventory;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean getAgeLock() {
        return ageLock;
    }

    public void setAgeLock(boolean ageLock) {
        this.ageLock = ageLock;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public int getDomestication() {
        return domestication;
    }

    /**
     * Accepts any value in this stub. Bukkit's Horse rejects a domestication below 0 or above the
     * maximum, so there maxDomestication must be set first.
     */
    public void setDomestication(int domestication) {
        this.domestication = domestication;
    }

    public double getHealth() {
        return health;
    }

    /** As on the server, a health below 0 or above the maximum is refused. */
    public void setHealth(double health) {
        if (health < 0 || health > maxHealth) {
            throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
        }
        this.health = health;
    }

    public double getJumpStrength() {
        return jumpStrength;
    }

    public void setJumpStrength(double jumpStrength) {
        this.jumpStrength = jumpStrength;
    }

    public double getLastDamage() {
        return lastDamage;
    }

    public void setLastDamage(double lastDamage) {
        this.lastDamage = lastDamage;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public void setLastDamageCause(EntityDamageEvent lastDamageCause) {
        this.lastDamageCause = lastDamageCause;
    }

    public int getMaxDomestication() {
        return maxDomestication;
    }

    public void setMaxDomestication(int maxDomestication) {
        this.maxDomestication = maxDomestication;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    /**
     * Takes any value here and only clamps health down. Bukkit also rejects a maximum of 0 or
     * less.
     */
    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        health = Math.min(health, maxHealth);
    }

    public AnimalTamer getOwner() {
        return owner;
    }

    public void setOwner(AnimalTamer owner) {
        this.owner = owner;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Variant getVariant() {
        return variant;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    public boolean isCarryingChest() {
        return carryingChest;
    }

    public void setCarryingChest(boolean carryingChest) {
        this.carryingChest = carryingChest;
    }
}
