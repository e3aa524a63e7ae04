// Stands in for the Paper server's API.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {
    private Material type;
    private int amount;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    // An empty stack is air, so the hand holding it is empty.
    public void setAmount(int amount) {
        this.amount = amount;
        if (amount <= 0) {
            type = Material.AIR;
        }
    }
}
