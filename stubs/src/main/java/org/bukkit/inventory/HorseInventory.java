package org.bukkit.inventory;

/**
 * Stand-in for Bukkit's HorseInventory: the chest slots plus a saddle and an armour slot.
 */
public class HorseInventory extends Inventory {
    /**
     * Saddle and armour stay out of getContents here, unlike Bukkit.
     */
    private ItemStack saddle;
    private ItemStack armor;

    public HorseInventory() {
        super(15);
    }

    public ItemStack getSaddle() {
        return saddle;
    }

    public void setSaddle(ItemStack saddle) {
        this.saddle = saddle;
    }

    public ItemStack getArmor() {
        return armor;
    }

    public void setArmor(ItemStack armor) {
        this.armor = armor;
    }
}
