// Stand-in for Bukkit's Server: the host's world "world", online players, plugins, scheduler and console output.
package org.bukkit;

import java.io.PrintStream;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    public final World world = new World("world");
    public final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<Player> leaving = new HashSet<>();
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();

    public Server(PrintStream out) { this.out = out; }

    public void log(String line) { out.println(line.replaceAll("§.", "")); }

    public void logError(String what, Throwable e) {
        log("[Server] SEVERE: " + what);
        e.printStackTrace(out);
    }

    public Player join(String name) {
        if (players.containsKey(name)) throw new IllegalArgumentException(name + " is online already");
        Player p = new Player(name, world.getSpawnLocation());
        players.put(name, p);
        world.getEntities().add(p);
        log(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    public void quit(Player p, String kickReason) {
        if (players.get(p.getName()) != p || !leaving.add(p)) return;
        if (kickReason != null) log("[kick] " + p.getName() + ": " + kickReason);
        pluginManager.callEvent(new PlayerQuitEvent(p));
        players.remove(p.getName());
        world.getEntities().remove(p);
        leaving.remove(p);
        log(p.getName() + " left the game");
    }

    public Player[] getOnlinePlayers() { return players.values().toArray(new Player[0]); }

    public Player getPlayer(UUID id) {
        for (Player p : players.values()) if (p.getUniqueId().equals(id)) return p;
        return null;
    }

    public int broadcastMessage(String message) {
        log("[broadcast] " + message);
        return players.size();
    }

    /**
     * Only the one world named world exists here, so any other name gives null.
     */
    public World getWorld(String name) { return world.getName().equals(name) ? world : null; }
    /**
     * Fixed here; Bukkit returns the configured player limit.
     */
    public int getMaxPlayers() { return 20; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
}
