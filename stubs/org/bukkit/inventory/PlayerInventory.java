// Stands in for the Paper server's API.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Holds both hands in public fields, unlike Paper's PlayerInventory interface, which sets them
 * only through methods.
 */
public class PlayerInventory {
    public ItemStack mainHand = new ItemStack(Material.AIR, 0);
    public ItemStack offHand = new ItemStack(Material.AIR, 0);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }
}
