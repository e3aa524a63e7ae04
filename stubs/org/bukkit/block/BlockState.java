// Stands in for the Paper server's API.
package org.bukkit.block;

public class BlockState {
    protected final Block block;

    protected BlockState(Block block) {
        this.block = block;
    }

    public void update(boolean force, boolean applyPhysics) {
        // force and applyPhysics are ignored, and Bukkit's update also returns a boolean.
        block.sign = (Sign) this;
    }
}
