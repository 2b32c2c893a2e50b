/*
 * Converts locations to and from the string form "world&x/y/z/yaw/pitch", or "world&x/y/z" in the
 * basic form, using whole block coordinates. The parsers split on "&" and then on "/".
 */
package com.drarara.weepingwithers.misc;

import com.drarara.weepingwithers.core.WeepingWithers;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class LocationUtils {

    private WeepingWithers plugin = WeepingWithers.plugin;

    public String serializeLocation(Location loc) {
        // Block coordinates are floored. For example, x -3.2 becomes -4, so a location at (10.7,
        // 64, -3.2) with yaw 90 gives "w&10/64/-4/90.0/0.0".
        return loc.getWorld().getName() + "&" + loc.getBlockX() + "/" + loc.getBlockY() + "/" + loc.getBlockZ() + "/" + loc.getYaw() + "/" + loc.getPitch();
    }

    public String serializeLocationBasic(Location loc) {
        return loc.getWorld().getName() + "&" + loc.getBlockX() + "/" + loc.getBlockY() + "/" + loc.getBlockZ();
    }

    /**
     * Expects the full five-part form. Only a non-numeric part is caught, which logs a warning and
     * returns the error text.
     */
    public String strFormat(String s) {
        String[] div1 = s.split("&");
        String[] div2 = div1[1].split("/");
        String formatted = "§4Error! Invaild data.";

        try {
            formatted = "World: " + div1[0] + ", X: " + Integer.parseInt(div2[0]) + ", Y: " + Integer.parseInt(div2[1]) + ", Z: " + Integer.parseInt(div2[2]) + ", Yaw: " + Float.parseFloat(div2[3]) + ", Pitch: " + Float.parseFloat(div2[4]);
        } catch (NumberFormatException nfe) {
        plugin.getLogger().warning("A spawn point was incorrectly set up! This will cause serious problems. Did you mess around with the serialized locations?");
        }
        return formatted;
    }

    /**
     * Works with either form because it reads only the first three parts. Parse errors reach the
     * caller.
     */
    public int[] getXYZAsList(String ser) {
        String[] div1 = ser.split("&");
        String[] div2 = div1[1].split("/");

        int X = Integer.parseInt(div2[0]);
        int Y = Integer.parseInt(div2[1]);
        int Z = Integer.parseInt(div2[2]);

        return new int[]{X,Y,Z};
    }

    /**
     * The product is truncated toward zero, so from 2 and to 5 gives values 2 through 6.
     */
    public int getRandom(int from, int to) {
        return (int) (Math.random() * to + from);
    }

    /**
     * The rounding from serializing is kept, so a round trip lands on the block corner. If a
     * NullPointerException is caught, a message is printed and null is returned.
     */
    public Location locationFormat(String s) {
        String[] div1 = s.split("&");
        String[] div2 = div1[1].split("/");

        Location formatted = null;
        try {
            formatted = new Location(Bukkit.getWorld(div1[0]), Integer.parseInt(div2[0]), Integer.parseInt(div2[1]), Integer.parseInt(div2[2]), Float.parseFloat(div2[3]), Float.parseFloat(div2[4]));
        } catch(NullPointerException npe) {
            System.out.println("[WeepingWithers] A spawnpoint/explorer chest was incorrectly set up! This will cause serious problems. Did you mess around with the serialized locations? §cError: " + npe);
        }
        return formatted;
    }
}
