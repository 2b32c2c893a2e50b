// Stand-in for Bukkit's JavaPlugin: its data folder, config.yml (the jar's as defaults), commands and logger.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private Server server;
    private File dataFolder;
    private String name;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    public final void init(final Server server, File dataFolder, final String name, Map<String, PluginCommand> commands) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.name = name;
        this.commands = commands;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) { server.log("[" + name + "] " + r.getLevel() + ": " + r.getMessage()); }
            public void flush() { }
            public void close() { }
        });
    }

    public void onLoad() { }
    public void onEnable() { }

    public String getName() { return name; }
    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public PluginCommand getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * If loading throws IOException, config keeps its old value, null on the first call, whereas
     * Bukkit falls back to an empty configuration.
     */
    public void reloadConfig() {
        try {
            config = new FileConfiguration(new File(dataFolder, "config.yml"), getClass().getResourceAsStream("/config.yml"));
        } catch (IOException e) {
            server.logError("Cannot load config.yml of " + name, e);
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            server.logError("Could not save config.yml of " + name, e);
        }
    }
}
