package com.drarara.weepingwithers;

import static org.junit.Assert.assertTrue;

import com.drarara.weepingwithers.core.WeepingWithers;
import com.drarara.weepingwithers.handlers.TeamHandler.Team;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/**
 * Runs the plugin in the stand-in server, as its console does, and records the plugin's own events.
 */
public abstract class ServerTest {
    /** Far apart on the x axis, so that players looking along z see no one. */
    protected static final List<String> SPAWNS = Arrays.asList("world&200/64/0/0.0/0.0", "world&400/64/0/0.0/0.0",
            "world&600/64/0/0.0/0.0", "world&800/64/0/0.0/0.0");

    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    protected final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    protected StandInServer server;

    /**
     * Writes the default config.yml changed by the settings (a path under WeepingWithers.Settings,
     * then its value, and so on), or none when there are none, then starts the server.
     */
    @SuppressWarnings("unchecked")
    protected void start(Object... settings) throws Exception {
        if (settings.length > 0) {
            Map<String, Object> root = new Yaml().load(ServerTest.class.getResourceAsStream("/config.yml"));
            for (int i = 0; i < settings.length; i += 2) {
                String[] keys = ("WeepingWithers.Settings." + settings[i]).split("\\.");
                Map<String, Object> m = root;
                for (int k = 0; k < keys.length - 1; k++) m = (Map<String, Object>) m.get(keys[k]);
                m.put(keys[keys.length - 1], settings[i + 1]);
            }
            config().getParentFile().mkdirs();
            try (Writer w = new OutputStreamWriter(Files.newOutputStream(config().toPath()), StandardCharsets.UTF_8)) {
                new Yaml().dump(root, w);
            }
        }
        server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) {
                if (e.getClass().getSimpleName().startsWith("WW")) events.add(e.getClass().getSimpleName());
            }
        }, WeepingWithers.plugin);
    }

    /**
     * Starts a match of the players a, b, ... (one wither) with a chest at 5, 64, 5 that always gets
     * a book, no backfires and no time freezes unless the settings say otherwise.
     */
    protected void match(int players, Object... settings) throws Exception {
        List<Object> all = new ArrayList<>(Arrays.asList("Players.Min", players, "CountDownFrom", 1, "Spawns", SPAWNS,
                "Chests", Arrays.asList("world&5/64/5/0.0/0.0"), "ExplorerBookChance", 1, "ExpBookBackfire.Enabled", false,
                "TimeFreezing.MinimumTimeBetweenFreezes", 10000));
        all.addAll(Arrays.asList(settings));
        start(all.toArray());
        run("block 5 64 5 CHEST");
        for (int i = 0; i < players; i++) run("join " + (char) ('a' + i));
        run("wait 21");
    }

    /** Carries out the lines and returns what the server printed meanwhile. */
    protected String run(String... lines) {
        int from = text().length();
        for (String line : lines) server.run(line);
        return text().substring(from);
    }

    protected String text() { return new String(out.toByteArray(), StandardCharsets.UTF_8); }

    protected Player p(String name) { return server.player(name); }

    protected Team team(String name) { return WeepingWithers.plugin.getTeamHandler().getPlayerTeam(p(name)); }

    /** The name of the first online player on the team. */
    protected String first(Team team) {
        for (Player p : Bukkit.getOnlinePlayers()) if (team(p.getName()) == team) return p.getName();
        throw new AssertionError("no one on " + team);
    }

    protected File config() { return new File(folder.getRoot(), "WeepingWithers/config.yml"); }

    protected String configText() throws Exception { return new String(Files.readAllBytes(config().toPath()), StandardCharsets.UTF_8); }

    /** Cancels every event of this type from now on. */
    protected void cancelAll(final Class<? extends Cancellable> type) {
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(Event e) {
                if (type.isInstance(e)) ((Cancellable) e).setCancelled(true);
            }
        }, WeepingWithers.plugin);
    }

    protected static void assertSays(String output, String... expected) {
        for (String e : expected) assertTrue("expected \"" + e + "\" in:\n" + output, output.contains(e));
    }

    protected static void assertNotSays(String output, String... unexpected) {
        for (String e : unexpected) assertTrue("did not expect \"" + e + "\" in:\n" + output, !output.contains(e));
    }
}
