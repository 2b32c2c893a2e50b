package com.drarara.weepingwithers.events;

import com.drarara.weepingwithers.API.event.WWPlayerChangeTeamEvent;
import com.drarara.weepingwithers.core.WeepingWithers;
import com.drarara.weepingwithers.handlers.TeamHandler;

import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Applies team rules to damage: unteamed players and withers take none, and explorers hit by
 * unwatched withers take boosted damage and become withers on a fatal blow.
 */
public class EntityDamageListener implements Listener {

    public WeepingWithers plugin = WeepingWithers.plugin;

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        TeamHandler th = plugin.getTeamHandler();

        if (event.getEntity() instanceof Player) {
            TeamHandler.Team t = th.getPlayerTeam((Player)event.getEntity());

            // A player with no team takes no damage at all, the same as a wither.
            if (t == null)
                event.setCancelled(true);
            else if (t == TeamHandler.Team.WITHERS) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        if (event.getEntity() instanceof Player) {
            Player p = (Player)event.getEntity();
            TeamHandler th = plugin.getTeamHandler();

            if (th.getPlayerTeam(p) == TeamHandler.Team.EXPLORERS) {
                if (event.getDamager() instanceof Player) {
                    if (th.getPlayerTeam((Player)event.getDamager()) == TeamHandler.Team.WITHERS) {
                        // The boost applies only while the attacking wither is not being watched.
                        if (!plugin.getWitherHandler().getWatched((Player)event.getDamager())) {
                            // The wither effect lasts 30 ticks at amplifier 2 × WitherMod. For
                            // example, WitherMod 1 gives amplifier 2, shown as Wither III.
                            final int withermod = plugin.getConfig().getInt("WeepingWithers.Settings.WitherMod");
                            final int damagemod = plugin.getConfig().getInt("WeepingWithers.Settings.DamageMod");

                            //Players that get damaged by withers will get the wither effect
                            p.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 30, 2 * withermod));

                            //This gets the damage that will be dealt to the explorer and multiplies it
                            //by the damagemod variable in the config and sets the damage to it
                            // DamageMod is read as an int, so 3.0 damage with DamageMod 2 becomes
                            // 6.0, and 0 makes the hit harmless. This must come before the
                            // fatal-blow check, which reads the multiplied damage.
                            event.setDamage(event.getDamage() * damagemod);
                        }
                    }
                }
                //A fatal blow to an explorer turns them into a wither
                if (event.getDamage() >= p.getHealth()) {
                    if (th.getPlayerTeam(p) == TeamHandler.Team.EXPLORERS) {
                        event.setCancelled(true); //the blow itself does not land
                        p.setHealth(p.getMaxHealth()); //heals player so they don't die
                        p.removePotionEffect(PotionEffectType.WITHER); //so the player doesn't die
                        th.setupPlayerWithTeam(p, TeamHandler.Team.WITHERS); //sets the dead player into the wither team
                        //Event call
                        Player killer = event.getDamager() instanceof Player ? (Player) event.getDamager() : null;
                        // killer is null when the damager is not a player, such as a projectile.
                        WWPlayerChangeTeamEvent e = new WWPlayerChangeTeamEvent(TeamHandler.Team.WITHERS, p, killer, WWPlayerChangeTeamEvent.TeamChangeCause.DEATH);
                        Bukkit.getPluginManager().callEvent(e);
                        //End event call
                        Bukkit.broadcastMessage(WeepingWithers.Prefix + "§e" + p.getName() + " §cis now a Weeping Wither.");

                        // The silverfish sound goes only to the converted player; the wither spawn
                        // sound goes to everyone online.
                        p.playSound(p.getLocation(), Sound.SILVERFISH_KILL, 3.0F, 1.0F);

                        for (Player player : Bukkit.getOnlinePlayers()) {
                            player.playSound(player.getLocation(), Sound.WITHER_SPAWN, 3.0F, 1.0F);
                        }

                        p.getWorld().strikeLightningEffect(p.getLocation()); //Lightning effect

                        //Ends the game if no explorers are left
                        if (!th.PlayerTeams.containsValue(TeamHandler.Team.EXPLORERS)) {
                            plugin.getGameHandler().endGame(TeamHandler.Team.WITHERS, p);
                        } else {
                            //Teleports player to a random configured spawn
                            List<String> spawns = plugin.getConfig().getStringList("WeepingWithers.Settings.Spawns");
                            // Spawns must hold at least one entry, because nextInt(0) throws
                            // IllegalArgumentException.
                            p.teleport(plugin.getLocationUtils().locationFormat(spawns.get(new Random().nextInt(spawns.size()))));
                        }
                    }
                }
            }
        }
    }
}
