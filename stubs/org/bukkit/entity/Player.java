// Stands in for the Paper server's API.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.block.sign.Side;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {
    public GameMode gameMode = GameMode.SURVIVAL;
    /**
     * Sign.getTargetSide reads this field; Bukkit's Player has no such field.
     */
    public Side standingSide = Side.FRONT;
    private final PlayerInventory inventory = new PlayerInventory();

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }
}
