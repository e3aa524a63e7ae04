// Stands in for the Paper server's API.
package org.bukkit;

public enum Sound {
    ITEM_GLOW_INK_SAC_USE
}
