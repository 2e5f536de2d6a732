package org.bukkit;

/**
 * Stand-in for Bukkit's Material: the block and item kinds the plug-in and its runs name.
 */
public enum Material {
    AIR, STONE, OBSIDIAN, WATER, STATIONARY_WATER, WALL_SIGN, SIGN_POST, STONE_BUTTON, WOOD_BUTTON
}
