/*
 * Repeatedly marks one explorer as blinking. Each run sets a PlayerBlinking metadata flag on the
 * player and blinds them, then a delayed task clears the flag after BlinkWindow ticks. The task
 * cancels itself when the player is offline, is not on the explorers team, or the game's time
 * count has fallen to SuddenDoom plus 3 or below.
 */
package com.drarara.weepingwithers.core;

import com.drarara.weepingwithers.handlers.TeamHandler;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class BlinkTask extends BukkitRunnable {

    private WeepingWithers plugin = WeepingWithers.plugin;

    /**
     * The player is kept as a UUID and looked up again on every run, so a player who left and
     * rejoined is still found.
     */
    private UUID u;

    public BlinkTask(UUID u) {
        this.u = u;
    }

    @Override
    public void run() {
        int suddendoom = plugin.getConfig().getInt("WeepingWithers.Settings.SuddenDoom");

        // Any one of these ends the task for good. For example, with SuddenDoom 60 it cancels as
        // soon as getTimeCount() returns 63 or less.
        if (Bukkit.getPlayer(u) == null || !Bukkit.getPlayer(u).isOnline() || plugin.getTeamHandler().getPlayerTeam(Bukkit.getPlayer(u)) == null ||
                plugin.getTeamHandler().getPlayerTeam(Bukkit.getPlayer(u)) != TeamHandler.Team.EXPLORERS || plugin.getGameHandler().getTimeCount() <= (suddendoom + 3)) {
            cancel();
        } else {
            final Player p = Bukkit.getPlayer(u);

            p.setMetadata("PlayerBlinking", new FixedMetadataValue(WeepingWithers.plugin, true));
            // The duration is BlinkWindow times BlindBlinkFactor, truncated to an int. BlinkWindow
            // 10 with factor 1.5 gives 15 ticks of blindness.
            p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, (int) (plugin.getConfig().getInt("WeepingWithers.Settings.BlinkWindow") *
                    plugin.getConfig().getDouble("WeepingWithers.Settings.BlindBlinkFactor")), 999999999));

            // The flag always lasts BlinkWindow ticks, so with a factor above 1 the blindness
            // outlasts the blinking state.
            new BukkitRunnable() {
                public void run() {
                    p.removeMetadata("PlayerBlinking", plugin);
                }
            }.runTaskLater(plugin, plugin.getConfig().getInt("WeepingWithers.Settings.BlinkWindow"));
        }
    }
}
