// Stands in for the Paper server's API.
package org.bukkit;

import java.util.Locale;

import org.bukkit.plugin.java.JavaPlugin;

public record NamespacedKey(String namespace, String key) {
    public NamespacedKey(JavaPlugin plugin, String key) {
        // Bukkit rejects invalid characters here; this record checks nothing.
        this(plugin.name.toLowerCase(Locale.ROOT), key);
    }
}
