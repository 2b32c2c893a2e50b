/*
 * Plugin entry point. onLoad registers a ProtocolLib listener that drops client arm-swing packets
 * whenever edit mode is off. onEnable publishes the static instance, registers event listeners and
 * the ww command, and writes the default config on first run. It then builds Prefs, Storage and
 * the handlers, obtains the move ticker from WitherHandler and seeds the login messages. Other
 * classes reach these shared objects through the static plugin field and the getters.
 */
package com.drarara.weepingwithers.core;

import com.drarara.weepingwithers.commands.WWCmd;
import com.drarara.weepingwithers.config.Prefs;
import com.drarara.weepingwithers.events.EntityDamageListener;
import com.drarara.weepingwithers.events.FoodLevelChangeListener;
import com.drarara.weepingwithers.events.PlayerInteractListener;
import com.drarara.weepingwithers.events.PlayerJoinListener;
import com.drarara.weepingwithers.events.PlayerQuitListener;
import com.drarara.weepingwithers.handlers.GameHandler;
import com.drarara.weepingwithers.handlers.TeamHandler;
import com.drarara.weepingwithers.handlers.WitherHandler;
import com.drarara.weepingwithers.misc.LocationUtils;
import com.drarara.weepingwithers.misc.Storage;
import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.ListenerPriority;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class WeepingWithers extends JavaPlugin {
    /**
     * Listeners and tasks copy this into their own fields when they are constructed, so it must be
     * set before any of them is created.
     */
    public static WeepingWithers plugin;
    public static Plugin WW;
    /**
     * Section-sign colour codes, put in front of broadcast messages such as the wither conversion
     * notice.
     */
    public static String Prefix = "§0[§7Weeping§8Withers§0]§f: ";
    private Storage storage;
    private LocationUtils locationUtils;
    private GameHandler gameHandler;
    private TeamHandler teamHandler;
    private Prefs prefs;
    private BukkitRunnable ticker;
    private WitherHandler witherHandler;

    private ProtocolManager protocolManager;

    @Override
    public void onEnable() {
        // This must stay first, because the listener field initializers below read
        // WeepingWithers.plugin.
        plugin = this;
        WW = plugin.getServer().getPluginManager().getPlugin("WeepingWithers");

        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);
        getServer().getPluginManager().registerEvents(new FoodLevelChangeListener(), this);
        getServer().getPluginManager().registerEvents(new EntityDamageListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerInteractListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerQuitListener(), this);

        getCommand("ww").setExecutor(new WWCmd());

        // The defaults are copied and saved only when config.yml is missing, so an existing file
        // is never overwritten.
        File f = new File(getDataFolder() + File.separator + "config.yml");
        if (!f.exists()) {
            getLogger().info("[WeepingWithers] Generating config file for WeepingWithers...");
            getConfig().options().copyDefaults(true);
            saveConfig();
            getLogger().info("Done.");
        }

        // The order matters. The ticker below calls getWitherHandler(), and setupLoginMessages
        // calls getGameHandler(), so both must already be assigned.
        prefs = new Prefs();
        prefs.initPrefs();
        storage = new Storage();
        witherHandler = new WitherHandler();
        locationUtils = new LocationUtils();
        gameHandler = new GameHandler();
        teamHandler = new TeamHandler();

        ticker = plugin.getWitherHandler().generateMoveTicker();

        setupLoginMessages();
    }

    @Override
    public void onLoad() {
        // onLoad runs before onEnable, so prefs is still unset here. The listener reads it only
        // when a packet arrives.
        protocolManager = ProtocolLibrary.getProtocolManager();

        // Arm swing packets are dropped unless edit mode is on
        protocolManager.addPacketListener(new PacketAdapter(WeepingWithers.this, ListenerPriority.HIGHEST,
                PacketType.Play.Client.ARM_ANIMATION) {
            @Override
            public void onPacketReceiving(PacketEvent event) {
                if (event.getPacketType() == PacketType.Play.Client.ARM_ANIMATION) {
                    // The packet goes through only while edit mode is on. Otherwise the swing is
                    // cancelled.
                    event.setCancelled(!prefs.getEditMode());
                }
            }
        });
    }

    public void setupLoginMessages() {
        // The seven lines are appended to whatever list GameHandler already holds, so each extra
        // call adds a duplicate set.
        ArrayList<String> loginMessages = plugin.getGameHandler().getPlayerLoginMessages();
        loginMessages.add("§cDon't blink. Blink and you're dead.");
        loginMessages.add("§cThey are fast. Faster than you can believe.");
        loginMessages.add("§cDon't turn your back. Don't look away.");
        loginMessages.add("§cThere's a difference between dormant and patient.");
        loginMessages.add("§cCreatures from another world, only statues when you see them.");
        loginMessages.add("§cOf course, a stone can't kill you either, but then you turn your head away. Then you blink. Then, oh yes, it can.");
        loginMessages.add("§cThey don't exist when they are being observed. The moment they are seen by any other living creature they freeze into rock.");
        plugin.getGameHandler().setPlayerLoginMessages(loginMessages);
    }

    public Storage getStorage() { return storage; }

    public LocationUtils getLocationUtils() { return locationUtils; }

    public GameHandler getGameHandler() { return gameHandler; }

    public Prefs getPrefs() { return prefs; }

    public BukkitRunnable getGeneratedTicker() { return ticker; }

    public TeamHandler getTeamHandler() { return teamHandler; }

    public WitherHandler getWitherHandler() { return witherHandler; }
}
