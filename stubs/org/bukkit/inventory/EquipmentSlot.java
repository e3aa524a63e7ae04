// Stands in for the Paper server's API.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Bukkit also has the armour slots.
     */
    HAND, OFF_HAND
}
