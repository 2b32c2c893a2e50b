// Stand-in for Bukkit's static entry point: hands every call to the running stand-in Server.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any earlier server; Bukkit throws if the server is set twice.
     */
    public static void setServer(Server s) { server = s; }
    public static Server getServer() { return server; }
    public static Player[] getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static int broadcastMessage(String message) { return server.broadcastMessage(message); }
    public static int getMaxPlayers() { return server.getMaxPlayers(); }
    public static World getWorld(String name) { return server.getWorld(name); }
}
