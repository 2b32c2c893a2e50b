/*
 * Turns the lobby and spawn strings stored in the plugin config into Locations and caches them
 * with the edit-mode flag. Each string is a world name, an &, then x/y/z/yaw/pitch joined by
 * slashes; coordinates must be integers and yaw and pitch floats. Entries whose numbers fail to
 * parse are logged and skipped. initPrefs must run before getLobby or getEditMode return loaded
 * values.
 */
package com.drarara.weepingwithers.config;

import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;

public class Prefs {
    public WeepingWithers plugin = WeepingWithers.plugin;
    /**
     * initPrefs only appends, so calling it twice leaves each spawn listed twice.
     */
    public List<Location> Spawns = new ArrayList<>();
    public Location Lobby;
    public boolean EditMode;

    public void initPrefs() {
        FileConfiguration c = plugin.getConfig();
        EditMode = c.getBoolean("WeepingWithers.Settings.EditMode");
        { /* Get the default Lobby location */
            String dval = c.getString("WeepingWithers.Settings.Lobby");
            // For "world&10/64/-3/90.0/0.0", ddiv1[0] is "world" and ddiv2 holds the five number
            // strings in order.
            String[] ddiv1 = dval.split("&");
            String[] ddiv2 = ddiv1[1].split("/");
            try {
                Lobby = new Location(Bukkit.getWorld(ddiv1[0]), Integer.parseInt(ddiv2[0]), Integer.parseInt(ddiv2[1]), Integer.parseInt(ddiv2[2]), Float.parseFloat(ddiv2[3]), Float.parseFloat(ddiv2[4]));
            } catch (NumberFormatException nfe) {
                System.out.println("[WeepingWithers] The default spawnpoint was inccorectly set! Did you try and modify the serialized location?");
            }
        }
        /* Get the Spawns */
        for (Object s : c.getList("WeepingWithers.Settings.Spawns")) {
            if (s instanceof String) {
                String val = (String) s;
                String[] div1 = val.split("&");
                String[] div2 = div1[1].split("/");
                try {
                    // A coordinate such as "10.5" makes Integer.parseInt throw, so that spawn is
                    // left out while the rest still load.
                    Spawns.add(new Location(Bukkit.getWorld(div1[0]), Integer.parseInt(div2[0]), Integer.parseInt(div2[1]), Integer.parseInt(div2[2]), Float.parseFloat(div2[3]), Float.parseFloat(div2[4])));
                } catch (NumberFormatException nfe) {
                    System.out.println("[WeepingWithers] A spawnpoint was incorrectly set up! This will cause seruous problems. Did you mess around with the serialized locations? " + nfe);
                }
            }
        }
    }

    public Location getLobby() {
        return Lobby;
    }

    public boolean getEditMode() {
        return EditMode;
    }
}
