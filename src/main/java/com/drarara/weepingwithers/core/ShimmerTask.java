/*
 * Marks chests that still hold a written book. For each, it spawns an empty experience orb and
 * plays a cave sound after a random delay. Locations whose block is no longer a chest, or whose
 * chest has no written book, are dropped from the list. The task cancels itself once the list is
 * empty.
 */
package com.drarara.weepingwithers.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Chest;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.scheduler.BukkitRunnable;

public class ShimmerTask extends BukkitRunnable {
    /**
     * This is the caller's list, and run() removes entries from it.
     */
    private final List<Location> locs;
    private WeepingWithers plugin = WeepingWithers.plugin;

    public ShimmerTask(List<Location> locs) {
        this.locs = locs;
    }

    public void run() {
        // Stale locations are collected here and removed after the loop, because removing inside
        // the for-each would throw ConcurrentModificationException.
        List<Location> toRemove = new ArrayList<>();
        for (final Location loc : locs) {
            if (loc.getBlock().getType() != Material.CHEST ||
                    !((Chest) loc.getBlock().getState()).getBlockInventory().contains(Material.WRITTEN_BOOK)) {
                toRemove.add(loc);
                continue;
            }
            ExperienceOrb exp = (ExperienceOrb) loc.getWorld().spawnEntity(loc, EntityType.EXPERIENCE_ORB);
            // Zero experience means the orb only serves as a visual shimmer and gives nothing when
            // collected.
            exp.setExperience(0);
            // The delay is nextInt(10) * 5, so 0 to 45 ticks in steps of 5. A roll of 3 gives 15
            // ticks, which staggers the sounds across chests.
            new BukkitRunnable() {
                public void run() {
                    loc.getWorld().playSound(loc, Sound.AMBIENCE_CAVE, 2f, 1f);
                }
            }.runTaskLater(plugin, new Random().nextInt(10) * 5);
        }
        locs.removeAll(toRemove);
        if (locs.isEmpty()) cancel();
    }
}
