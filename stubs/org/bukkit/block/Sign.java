// Stands in for the Paper server's API.
package org.bukkit.block;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;

public class Sign extends BlockState {
    public boolean waxed;
    private final Map<Side, SignSide> sides = new EnumMap<>(Side.class);
    private PersistentDataContainer data = new PersistentDataContainer();

    public Sign(Block block) {
        super(block);
        for (Side side : Side.values()) {
            sides.put(side, new SignSide());
        }
    }

    public Sign copy() {
        Sign copy = new Sign(block);
        copy.waxed = waxed;
        copy.data = data.copy();
        sides.forEach((side, signSide) -> copy.sides.put(side, signSide.copy()));
        return copy;
    }

    public boolean isWaxed() {
        return waxed;
    }

    public SignSide getSide(Side side) {
        return sides.get(side);
    }

    public SignSide getTargetSide(Player player) {
        // This reads the player's standingSide field instead of working out, from the player's
        // position, which side they face as Bukkit does.
        return getSide(player.standingSide);
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }
}
