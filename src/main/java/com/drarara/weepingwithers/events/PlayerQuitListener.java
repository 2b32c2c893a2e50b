package com.drarara.weepingwithers.events;

import com.drarara.weepingwithers.API.event.WWMatchEndEvent;
import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitListener implements Listener {
    private WeepingWithers plugin = WeepingWithers.plugin;

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        final int minplayers = plugin.getConfig().getInt("WeepingWithers.Settings.Players.Min");
        // The quitting player is still online while this event runs, so they are not counted.
        int onlines = Bukkit.getOnlinePlayers().length - 1;
        // Only a match in progress ends; the countdown aborts by itself.
        if (plugin.getGameHandler().getGameStarted() && onlines < minplayers) {
            /* Too many players have left */
            ArrayList<UUID> winners = new ArrayList<UUID>();
            ArrayList<UUID> losers = new ArrayList<UUID>();
            // The end event is sent with empty winner and loser lists.
            WWMatchEndEvent matchEndEvent = new WWMatchEndEvent(winners, losers);
            Bukkit.getPluginManager().callEvent(matchEndEvent);
            for (Player o : Bukkit.getOnlinePlayers()) {
                // Kicking everyone ends the match.
                o.kickPlayer("§4§lToo many players have left the game.");
            }
        }
    }
}
