// Stands in for the Paper server's API.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    public String name;
    public Path dataFolder;
    public Server server;
    public final Map<String, Command> commands = new HashMap<>();
    private Logger logger;
    private Map<String, Object> config;

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        if (logger == null) {
            logger = new Logger(name, null) {
                @Override
                public void log(LogRecord record) {
                    // This prints to System.out instead of the server log, so a test capturing
                    // that stream sees the plug-in's log lines.
                    System.out.println("[" + getName() + "] " + record.getLevel() + ": " + record.getMessage());
                }
            };
        }
        return logger;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (Files.exists(configFile())) {
            return;
        }
        try (InputStream defaults = getClass().getResourceAsStream("/config.yml")) {
            Files.createDirectories(dataFolder);
            Files.copy(defaults, configFile());
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        // There are no defaults from the jar's config.yml behind this section, unlike Bukkit,
        // whose getConfig supplies those for missing keys.
        return new ConfigurationSection(config);
    }

    public void reloadConfig() {
        // A missing file throws here, where Bukkit's reloadConfig loads an empty configuration
        // instead.
        try (InputStream input = Files.newInputStream(configFile())) {
            config = new Yaml().load(input);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try {
            Files.writeString(configFile(), new Yaml(options).dump(config));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private Path configFile() {
        return dataFolder.resolve("config.yml");
    }
}
