/*
 * Keeps hunger fixed and controls healing. Any food level change to a value other than 20 is
 * cancelled. Health a player regains from satiation or eating is replaced by the configured
 * ExplorerRegenAmount.
 */
package com.drarara.weepingwithers.events;

import com.drarara.weepingwithers.core.WeepingWithers;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;

public class FoodLevelChangeListener implements Listener {

    public WeepingWithers plugin = WeepingWithers.plugin;

    @EventHandler
    public void onFoodLevelChange(FoodLevelChangeEvent event) {
        // A change to 19 is cancelled, while a change to 20 is allowed, so hunger can only return
        // to full.
        if (event.getFoodLevel() != 20)
            event.setCancelled(true);
    }

    @EventHandler
    public void onEntityRegainHealth(EntityRegainHealthEvent event) {
        if (event.getRegainReason() == EntityRegainHealthEvent.RegainReason.SATIATED || event.getRegainReason() == EntityRegainHealthEvent.RegainReason.EATING) {
            if (event.getEntity() instanceof Player) {
                // This replaces the amount rather than adding to it. Entities that are not players
                // keep their normal regeneration.
                event.setAmount(plugin.getConfig().getDouble("WeepingWithers.Settings.ExplorerRegenAmount"));
            }
        }
    }
}
