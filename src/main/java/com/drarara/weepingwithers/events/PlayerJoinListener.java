/*
 * Prepares each joining player for the lobby and starts the match countdown once enough players
 * are online. Before a match, outside edit mode, the player is undisguised, has effects,
 * inventory, level and health reset, and is sent to the lobby. Joins during a match are kicked,
 * and joins in edit mode get only a notice.
 */
package com.drarara.weepingwithers.events;

import com.drarara.weepingwithers.API.event.WWMatchBeginEvent;
import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.ArrayList;
import java.util.Arrays;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.potion.PotionEffectType;

public class PlayerJoinListener implements Listener {
	public WeepingWithers plugin = WeepingWithers.plugin;
	public boolean CounterStarted = false;
	public ArrayList<Location> Spawns = new ArrayList<Location>();

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		Player p = event.getPlayer();
		final int minplayers = plugin.getConfig().getInt("WeepingWithers.Settings.Players.Min");
		if (!plugin.getGameHandler().getGameStarted() && !plugin.getPrefs().getEditMode()) {
            // The event is built up front but fired only when the countdown is about to start.
            WWMatchBeginEvent beginEvent = new WWMatchBeginEvent(minplayers, Bukkit.getMaxPlayers());
			DisguiseAPI.undisguiseToAll(p);
			p.setWalkSpeed(0.2F);
			p.removePotionEffect(PotionEffectType.SPEED);
			p.removePotionEffect(PotionEffectType.JUMP);
			p.removePotionEffect(PotionEffectType.WITHER);
			p.removePotionEffect(PotionEffectType.BLINDNESS);
			p.setExp(0.0F);
			p.setLevel(0);
			p.setHealth(p.getMaxHealth());
			p.getInventory().clear();
			p.sendMessage(WeepingWithers.Prefix + "§6Joined! §b" + Bukkit.getOnlinePlayers().length + " §3player" + (Bukkit.getOnlinePlayers().length == 1 ? "" : "s") + " online. §b" + minplayers + " §3out of §b" + Bukkit.getMaxPlayers() + " §3needed.");
			p.setFlying(false);
			p.setGameMode(GameMode.ADVENTURE);
			p.setFoodLevel(20);
			p.teleport(plugin.getPrefs().getLobby());
			// With a minimum of 4, the fourth join starts the countdown, and later joins only
			// broadcast an arrival message.
			if (minplayers <= Bukkit.getOnlinePlayers().length && !plugin.getGameHandler().getCountdownStarted()) {
                Bukkit.getServer().getPluginManager().callEvent(beginEvent);
				plugin.getGameHandler().startCounter();
			} else if (plugin.getGameHandler().getCountdownStarted()) {
				Bukkit.broadcastMessage(WeepingWithers.Prefix + "§b" + p.getName() + "§9 has joined the game.");
			}
		} else if (plugin.getGameHandler().getGameStarted()) { //Is the game in progress?
			p.kickPlayer(WeepingWithers.Prefix + "§6Game already in session.");
		} else {
			p.sendMessage(WeepingWithers.Prefix + "§eYou are in §aEdit Mode§e.");
		}
	}

	public String getPlayerTeam(Player p) {
		// The first value under the Team metadata key is read, so a player with no such metadata
		// makes get(0) throw.
		return p.getMetadata("Team").get(0).asString();
	}

	public Player getRandomPlayer() {
		ArrayList<Player> list = new ArrayList<Player>();
		list.addAll(Arrays.asList(Bukkit.getOnlinePlayers()));
		// The online-player array is copied into a list and indexed with the location utility's
		// random value, which ranges between 0 and the list size.
		return list.get(plugin.getLocationUtils().getRandom(0, list.size()));
	}
}
