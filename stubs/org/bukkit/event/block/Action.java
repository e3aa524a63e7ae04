// Stands in for the Paper server's API.
package org.bukkit.event.block;

public enum Action {
    /**
     * Bukkit also has the left-click and air actions and PHYSICAL.
     */
    RIGHT_CLICK_BLOCK
}
