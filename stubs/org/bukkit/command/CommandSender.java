// Stands in for the Paper server's API.
package org.bukkit.command;

public class CommandSender {
    public boolean op;

    public boolean hasPermission(String permission) {
        // Every permission is granted exactly when op is true, while Bukkit looks up the
        // permission's own default and any grants.
        return op;
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }
}
