// Stands in for the Paper server's API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.World;

public class Block {
    public Sign sign = new Sign(this);
    private final World world = new World();

    // A snapshot, as on the server: changes reach the block only through BlockState.update.
    public BlockState getState() {
        return sign.copy();
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        // This is always 0, 64, 0 here, whatever the block.
        return new Location(0, 64, 0);
    }
}
