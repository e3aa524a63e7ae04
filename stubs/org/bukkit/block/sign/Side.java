// Stands in for the Paper server's API.
package org.bukkit.block.sign;

public enum Side {
    FRONT, BACK
}
