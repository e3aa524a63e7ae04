// Stands in for the Paper server's API.
package org.bukkit.command;

public class Command {
    /**
     * Bukkit's PluginCommand takes a CommandExecutor and a TabCompleter; here both must be a
     * TabExecutor.
     */
    public TabExecutor executor;
    public TabExecutor tabCompleter;

    public void setExecutor(TabExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabExecutor tabCompleter) {
        this.tabCompleter = tabCompleter;
    }
}
