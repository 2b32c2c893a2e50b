/*
 * Implements a look-to-freeze mechanic: while a game is running, a repeating task freezes
 * wither-team players that an explorer is looking at and releases them once that look breaks. The
 * frozen state lives in "BeingWatched" metadata holding the watcher's UUID string. setWatched
 * writes and clears that metadata together with walk speed, a jump effect and food level.
 * getWatched counts a player as watched only while the stored watcher is online. getTarget
 * supplies the line of sight, and the caller must schedule the returned runnable.
 */
package com.drarara.weepingwithers.handlers;

import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BlockIterator;

public class WitherHandler {

    private WeepingWithers plugin = WeepingWithers.plugin;

    public BukkitRunnable generateMoveTicker() {
        // Read once when the ticker is built, so this ticker keeps that speed even if the config
        // changes later.
        final float ws = (float) plugin.getConfig().getDouble("WeepingWithers.Settings.WitherSpeed");

        return new BukkitRunnable() {
            @Override
            public void run() {
                for(Player player : Bukkit.getOnlinePlayers()) {
                    if(plugin.getGameHandler().getGameStarted()) {
                        if (plugin.getTeamHandler().getPlayerTeam(player) == TeamHandler.Team.EXPLORERS) {
                            Player target = getTarget(player, 100);

                            if(target != null && plugin.getTeamHandler().getPlayerTeam(target) == TeamHandler.Team.WITHERS) {
                                // A blinking explorer freezes nobody. A wither already frozen
                                // keeps its first watcher, because setWatched ignores a repeat
                                // freeze.
                                if(!player.hasMetadata("PlayerBlinking")) {
                                    setWatched(target, player, true);
                                }
                            }
                        } else if (plugin.getTeamHandler().getPlayerTeam(player) == TeamHandler.Team.WITHERS) {
                            if (getWatched(player)) {
                                // getWatched has just confirmed that the stored UUID belongs to an
                                // online player, so watcher is not null here.
                                Player watcher = Bukkit.getPlayer(UUID.fromString(player.getMetadata("BeingWatched").get(0).asString()));
                                Player target = getTarget(watcher, 100);

                                // getTarget returns the first wither along the watcher's line, so
                                // a closer wither standing in front also releases this one.
                                if (target == null || !target.equals(player) || watcher.hasMetadata("PlayerBlinking")) {
                                    setWatched(player,watcher,false);
                                }
                            } else {
                                // Only resets when the speed differs, so the jump effect is not
                                // removed on every tick. This also releases a wither whose watcher
                                // has left.
                                if (player.getWalkSpeed() != ws) {
                                    player.setWalkSpeed(ws);
                                    player.removePotionEffect(PotionEffectType.JUMP);
                                    player.removeMetadata("BeingWatched", plugin);
                                    player.setFoodLevel(20);
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Both branches do nothing when the state already matches, so the ticker can call this every
     * tick. A freeze sets speed to zero and adds a near-endless jump effect with amplifier 128.
     */
    public void setWatched(Player p, Player watcher, boolean watched) {
        final float ws = (float) plugin.getConfig().getDouble("WeepingWithers.Settings.WitherSpeed");

        if(watched) {
            if(!getWatched(p)) {
                p.setWalkSpeed(0);
                p.addPotionEffect(new PotionEffect(PotionEffectType.JUMP, 999999999, 128));
                p.setMetadata("BeingWatched", new FixedMetadataValue(plugin, watcher.getUniqueId().toString()));
                p.setFoodLevel(1);
            }
        }
        else {
            // Skipped when the watcher has gone offline, since getWatched is then false; the
            // ticker's else branch handles that case.
            if (getWatched(p)) {
                p.removeMetadata("BeingWatched", plugin);
                p.setWalkSpeed(ws);
                p.removePotionEffect(PotionEffectType.JUMP);
                p.setFoodLevel(20);
            }
        }
    }

    /**
     * Only the first metadata value is read. A leftover UUID whose player is offline counts as not
     * watched.
     */
    public boolean getWatched(Player p) {
        if(p.hasMetadata("BeingWatched")) {
            Player watcher = Bukkit.getPlayer(UUID.fromString(p.getMetadata("BeingWatched").get(0).asString()));

            if(watcher != null) {
                return true;
            }
        }
        return false;
    }

    public Player getTarget(Player player, int range) {
        // The ray starts at the player's feet position but follows the eye direction, stepping one
        // block at a time up to range blocks.
        BlockIterator iterator = new BlockIterator(player.getWorld(),player.getLocation().toVector(),player.getEyeLocation().getDirection(),0,range);
        List<Entity> entities = player.getNearbyEntities(range, range, range);

        while(iterator.hasNext()) {
            Block block = iterator.next();

            // Blocks are tested nearest first, against every wither in the range box. An offset of
            // (1,1,0) gives distance 2 and matches, while (1,1,1) gives 3 and is skipped.
            for(Entity entity : entities) {
                if(entity instanceof Player) {
                    if(plugin.getTeamHandler().getPlayerTeam((Player)entity) == TeamHandler.Team.WITHERS) {
                        double distance = entity.getLocation().getBlock().getLocation().distanceSquared(block.getLocation());

                        if(distance <= 2) {
                            return (Player) entity;
                        }
                    }
                }
            }
        }
        return null;
    }
}
