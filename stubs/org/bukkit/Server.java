// Stands in for the Paper server: it loads the plug-in and drives it from console lines.
package org.bukkit;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.block.Block;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender();
    public final Block block = new Block();
    public final Player player = new Player();

    // As the server does: read plugin.yml, create the main class, give it plugins/<name>/ and enable it.
    public Server(Path pluginsFolder) throws ReflectiveOperationException {
        // The console gets every permission through op, as the real console sender has all
        // permissions.
        console.op = true;
        Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.name = (String) description.get("name");
        plugin.dataFolder = pluginsFolder.resolve(plugin.name);
        plugin.server = this;
        for (Object commandName : ((Map<?, ?>) description.get("commands")).keySet()) {
            plugin.commands.put((String) commandName, new Command());
        }
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of("plugins"));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            server.handle(input.nextLine());
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /**
     * handle is this stub's own console driver; the Bukkit Server interface has no such method and
     * runs commands through dispatchCommand.
     */
    public void handle(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "text" -> {
                String[] lines = line.split(" ", 3)[2].split("\\|");
                SignSide side = block.sign.getSide(Side.valueOf(words[1].toUpperCase(Locale.ROOT)));
                for (int i = 0; i < 4; i++) {
                    side.line(i, Component.text(i < lines.length ? lines[i] : ""));
                }
            }
            case "click" -> {
                player.standingSide = Side.valueOf(words[2].toUpperCase(Locale.ROOT));
                ItemStack item = new ItemStack(Material.valueOf(words[1]), words.length > 3 ? Integer.parseInt(words[3]) : 1);
                player.getInventory().mainHand = item;
                PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, item, block, EquipmentSlot.HAND);
                pluginManager.callEvent(event);
                System.out.println("cancelled=" + event.isCancelled() + " hand=" + item.getType() + " x" + item.getAmount());
                printSign();
            }
            case "wax" -> block.sign.waxed = true;
            case "gamemode" -> player.gameMode = GameMode.valueOf(words[1].toUpperCase(Locale.ROOT));
            case "tab" -> System.out.println(String.join(" ", tabComplete(console, line.substring(4))));
            default -> {
                if (line.startsWith("/")) {
                    dispatch(player, line.substring(1));
                } else {
                    dispatch(console, line);
                }
            }
        }
    }

    private void printSign() {
        for (Side side : Side.values()) {
            SignSide signSide = block.sign.getSide(side);
            List<String> lines = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                Component line = signSide.line(i);
                String color = line.color() == null ? "" : String.format("[#%06X]", line.color().value());
                lines.add(color + PlainTextComponentSerializer.plainText().serialize(line));
            }
            System.out.println(side.name().toLowerCase(Locale.ROOT) + " " + signSide.getColor() + ": " + String.join(" | ", lines));
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = plugin.getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
            return;
        }
        // The executor is called directly: no permission from plugin.yml is checked, and a false
        // result sends no usage message, both of which Bukkit's PluginCommand does.
        command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        Command command = plugin.getCommand(words[0]);
        return command == null ? List.of() : command.tabCompleter.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }
}
