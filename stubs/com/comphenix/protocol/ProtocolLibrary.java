// Stand-in for ProtocolLib's ProtocolLibrary: one ProtocolManager for each running stand-in server.
package com.comphenix.protocol;

import org.bukkit.Bukkit;
import org.bukkit.Server;

public class ProtocolLibrary {
    private static Server server;
    private static ProtocolManager manager;

    public static ProtocolManager getProtocolManager() {
        if (server != Bukkit.getServer()) {
            server = Bukkit.getServer();
            manager = new ProtocolManager();
        }
        return manager;
    }
}
