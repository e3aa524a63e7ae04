// Stands in for the Paper server's API.
package org.bukkit.event;

// Handlers run in this order.
public enum EventPriority {
    /**
     * Bukkit also has LOWEST, LOW, HIGH and MONITOR.
     */
    NORMAL, HIGHEST
}
