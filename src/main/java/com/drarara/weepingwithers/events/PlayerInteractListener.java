/*
 * Handles players' block clicks, item drops and inventory clicks during a match. A diamond spade
 * with the exact designator name adds a chest (right-click on a block), removes one (left-click on
 * a block) or lists all of them (right-click in the air). Chests are kept as serialized location
 * strings in the config list WeepingWithers.Settings.Chests. Withers can't open chests found in
 * the team handler's explorer-chest set. An explorer using the named book either sets off a
 * backfire that gives Withers a compass for a time, or takes the configured bonus off the clock
 * (or unfreezes frozen time). In both cases the book is used up and the found count goes up by
 * one.
 */
package com.drarara.weepingwithers.events;

import com.drarara.weepingwithers.API.event.WWBookCollectEvent;
import com.drarara.weepingwithers.API.event.WWTimeUnfreezeEvent;
import com.drarara.weepingwithers.core.WeepingWithers;
import com.drarara.weepingwithers.handlers.TeamHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerInteractListener implements Listener {
	/**
	 * The static is copied when the listener is constructed, so the listener must be created after
	 * WeepingWithers.plugin is assigned.
	 */
	public WeepingWithers plugin = WeepingWithers.plugin;

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		// The designator branches come before the team branches, so a spade holder gets tool
		// behaviour whatever their team. The type test runs before getItemMeta, so an empty hand
		// never reaches the name comparison, which must match exactly, colour codes included.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && p.getItemInHand().getType() == Material.DIAMOND_SPADE && "§3§l§oExplorer Chest Designator".equals(p.getItemInHand().getItemMeta().getDisplayName())) {
			// Cancelling keeps the click from opening the chest or acting on the block.
			event.setCancelled(true);
			FileConfiguration c = plugin.getConfig();
			Block b = event.getClickedBlock();
			/* Check Chest */
			if (b.getType() == Material.CHEST) {
				// Starting from an empty list means a missing config key yields a fresh list
				// rather than null.
				List<String> chests = new ArrayList<String>();
				if (c.contains("WeepingWithers.Settings.Chests")) {
					chests = c.getStringList("WeepingWithers.Settings.Chests");
				}
				// Duplicates are detected by comparing serialized location strings against the
				// team handler's explorer-chest set.
				if (!plugin.getTeamHandler().getExpChests().contains(plugin.getLocationUtils().serializeLocation(b.getLocation()))) {
					chests.add(plugin.getLocationUtils().serializeLocation(b.getLocation()));
					c.set("WeepingWithers.Settings.Chests", chests);
					p.sendMessage(WeepingWithers.Prefix + "§dChest at " + b.getLocation().getBlockX() + ", " + b.getLocation().getBlockY() + ", and " + b.getLocation().getBlockZ() + " was §nadded§d as an §5Explorer Chest§d.");
					// Without saveConfig the change would stay in memory only.
					plugin.saveConfig();
				} else {
					p.sendMessage(WeepingWithers.Prefix + "§cThis is already an explorer chest. Left-click to remove it as one.");
				}
			} else {
				p.sendMessage(WeepingWithers.Prefix + "§cThis tool only works on chests.");
			}
		} else if (event.getAction() == Action.LEFT_CLICK_BLOCK && p.getItemInHand().getType() == Material.DIAMOND_SPADE && "§3§l§oExplorer Chest Designator".equals(p.getItemInHand().getItemMeta().getDisplayName())) {
			event.setCancelled(true);
			FileConfiguration c = plugin.getConfig();
			Block b = event.getClickedBlock();
			/* Check Chest */
			if (b.getType() == Material.CHEST) {
				List<String> chests = new ArrayList<String>();
				if (c.contains("WeepingWithers.Settings.Chests")) {
					chests = c.getStringList("WeepingWithers.Settings.Chests");
				}
				// Removing a location that is not in the list changes nothing, yet the message is
				// still sent and the config saved.
				chests.remove(plugin.getLocationUtils().serializeLocation(b.getLocation()));
				c.set("WeepingWithers.Settings.Chests", chests);
				p.sendMessage(WeepingWithers.Prefix + "§cChest at " + b.getLocation().getBlockX() + ", " + b.getLocation().getBlockY() + ", and " + b.getLocation().getBlockZ() + " was §nremoved§c as an §4Explorer Chest§d.");
				plugin.saveConfig();
			} else {
				p.sendMessage(WeepingWithers.Prefix + "§cThis tool only works on chests.");
			}
		} else if (event.getAction() == Action.RIGHT_CLICK_AIR && p.getItemInHand().getType() == Material.DIAMOND_SPADE && "§3§l§oExplorer Chest Designator".equals(p.getItemInHand().getItemMeta().getDisplayName())) {
			event.setCancelled(true);
			FileConfiguration c = plugin.getConfig();
			List<String> chests = new ArrayList<String>();
			if (c.contains("WeepingWithers.Settings.Chests")) {
				chests = c.getStringList("WeepingWithers.Settings.Chests");
			}
			p.sendMessage(WeepingWithers.Prefix + "§bExplorer Chests (" + chests.size() + "):");
			for (String chest : chests) {
				// The first three entries of the returned array are shown as the block's x, y and
				// z.
				int[] list = plugin.getLocationUtils().getXYZAsList(chest);
				p.sendMessage(WeepingWithers.Prefix + "§e- " + list[0] + ", " + list[1] + ", " + list[2] + ".");
			}
		/* Book Chest Security */
		} else if (event.getAction() == Action.RIGHT_CLICK_BLOCK && plugin.getTeamHandler().getPlayerTeam(p) == TeamHandler.Team.WITHERS) {
			if (plugin.getTeamHandler().getExpChests().contains(plugin.getLocationUtils().serializeLocation(event.getClickedBlock().getLocation()))) {
				event.setCancelled(true);
			}
		/* Explorer Book use */
		} else if ((event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) && plugin.getTeamHandler().getPlayerTeam(p) == TeamHandler.Team.EXPLORERS && p.getItemInHand().getType() == Material.WRITTEN_BOOK && "§5§l§oExplorer Book".equals(p.getItemInHand().getItemMeta().getDisplayName())) {
			int chance = plugin.getConfig().getInt("WeepingWithers.Settings.ExpBookBackfire.Chance");
			// Clearing Enabled here makes the check below fail before nextInt(chance) runs, since
			// nextInt needs a positive bound. The change is not saved, so it lasts until the
			// config is reloaded.
			if (chance < 1) { // Disable this if the config value is invalid. (0/negative not allowed)
				plugin.getConfig().set("WeepingWithers.Settings.ExpBookBackfire.Enabled", false);
				plugin.getLogger().severe("Invalid ExpBookBackfire.Chance set! Must be GREATER than 0!");
			}
			// With a chance of 10, nextInt(10) returns 0 one time in ten. A backfire never happens
			// while time is frozen.
			if (plugin.getConfig().getBoolean("WeepingWithers.Settings.ExpBookBackfire.Enabled") && new Random().nextInt(chance) == 0 && !plugin.getGameHandler().getTimeFrozen()) {
				// When set, each compass points at a random explorer; otherwise it points at the
				// book's user.
				boolean rand = plugin.getConfig().getBoolean("WeepingWithers.Settings.ExpBookBackfire.CompassRandomization");
				if (rand) {
					p.sendMessage(WeepingWithers.Prefix + "§4§i§lFOOL! YOU HAVE DOOMED US ALL...");
				}
				Bukkit.broadcastMessage(WeepingWithers.Prefix + "§e" + p.getName() + " §cfound a §6trick explorer book §cand alerted the Withers!");
				List<Player> compassHolders = new ArrayList<Player>();
				List<Player> explorers = new ArrayList<Player>();
				for (Player online : Bukkit.getOnlinePlayers()) {
					if (plugin.getTeamHandler().getPlayerTeam(online) != null && plugin.getTeamHandler().getPlayerTeam(online) == TeamHandler.Team.EXPLORERS) {
						online.playSound(online.getLocation(), Sound.WITHER_SPAWN, 3, 1);
						online.playSound(online.getLocation(), new Random().nextInt(2) == 0 ? Sound.GHAST_SCREAM : Sound.GHAST_SCREAM2, 3, 1);
						explorers.add(online);
					}
				}
				final ItemStack compass = new ItemStack(Material.COMPASS);
				for (Player online : Bukkit.getOnlinePlayers()) {
					/* Send the Withers all their goodies */
					if (plugin.getTeamHandler().getPlayerTeam(online) != null && plugin.getTeamHandler().getPlayerTeam(online) == TeamHandler.Team.WITHERS && !online.getInventory().contains(Material.COMPASS)) {
						// The book's user is an online explorer and is always in the list, so the
						// size is at least 1 and index 0 is valid.
						final int size = explorers.size();
						online.getInventory().setItem(1, compass);
						if (rand) {
							// Taking the block's location rounds the target to whole block
							// coordinates.
							Location target = explorers.get(size > 1 ? new Random().nextInt(size) : 0).getLocation().getBlock().getLocation();
							online.sendMessage(WeepingWithers.Prefix + "§e§oThere's a player near " + target.getX() + ", " + target.getY() + ", " + target.getZ());
							online.setCompassTarget(target);
						} else {
							Location target = p.getLocation().getBlock().getLocation();
							online.sendMessage(WeepingWithers.Prefix + "§a§o" + p.getName() + " §e§ois near " + target.getX() + ", " + target.getY() + ", " + target.getZ());
							online.setCompassTarget(target);
						}
						compassHolders.add(online);
					}
				}
				// After CompassTime ticks, each holder's compass is taken back. This relies on
				// compasses staying put, which the drop and click handlers below enforce.
				new BukkitRunnable() {
					@Override
					public void run() {
						for (Player holder : compassHolders) {
							holder.getInventory().remove(compass);
						}
					}
				}.runTaskLater(plugin, plugin.getConfig().getInt("WeepingWithers.Settings.ExpBookBackfire.CompassTime"));
                // The collect event is fired with backfire set to true while the book is still in
                // hand.
                WWBookCollectEvent cevent = new WWBookCollectEvent(p.getItemInHand(), p, true);
                Bukkit.getPluginManager().callEvent(cevent);
				plugin.getGameHandler().setExplorerBooksFound(plugin.getGameHandler().getExplorerBooksFound() + 1);
				// Replacing the hand with air uses up the book.
				p.getInventory().setItemInHand(new ItemStack(Material.AIR));
				event.setCancelled(true);
				return;
			}
            // Cancelling stops the book from opening.
            event.setCancelled(true);
			p.getWorld().playSound(p.getLocation(), Sound.ZOMBIE_REMEDY, 3, 1);
            WWBookCollectEvent cevent = new WWBookCollectEvent(p.getItemInHand(), p, false);
            Bukkit.getPluginManager().callEvent(cevent);
			p.getInventory().setItemInHand(new ItemStack(Material.AIR));
			int timebonus = plugin.getConfig().getInt("WeepingWithers.Settings.BookTimeBonus");
			plugin.getGameHandler().setExplorerBooksFound(plugin.getGameHandler().getExplorerBooksFound() + 1);
			// While time is frozen, the book's bonus is spent on unfreezing instead. If a listener
			// cancels the unfreeze event, the method returns, but the book is already gone and
			// counted.
			if (plugin.getGameHandler().getTimeFrozen()) {
                WWTimeUnfreezeEvent uevent = new WWTimeUnfreezeEvent(plugin.getGameHandler().getTimeCount());
                Bukkit.getPluginManager().callEvent(uevent);
                if (uevent.isCancelled()) return;
				Bukkit.broadcastMessage(WeepingWithers.Prefix + "§a" + p.getName() + " §eunfroze time. §6§oAll time-reducing energy in the book was depleted for this.");
				for (Player on : Bukkit.getOnlinePlayers()) {
					on.playSound(on.getLocation(), Sound.ENDERDRAGON_GROWL, 3, 1);
				}
				plugin.getGameHandler().setTimeFrozen(false);
				// Cancelling the pending unfreeze task stops it from running after time has
				// already been unfrozen.
				if (plugin.getGameHandler().getUnfreezeTask() != null) {
					plugin.getGameHandler().getUnfreezeTask().cancel();
				}
			} else {
				Bukkit.broadcastMessage(WeepingWithers.Prefix + "§e§l" + p.getName() + " §5§lfound an explorer book and subtracted §d" + timebonus + " §5§lseconds from the clock!");
				// The bonus comes off the match clock, and every player's level shows the new
				// count. For example, a count of 300 with a bonus of 30 goes on from 270.
				plugin.getGameHandler().setTimeCount(plugin.getGameHandler().getTimeCount() - timebonus);
				// Each online player's level shows the updated clock.
				for (Player on : Bukkit.getOnlinePlayers()) {
					on.setLevel(plugin.getGameHandler().getTimeCount());
				}
			}
		}
	}

	/**
	 * In edit mode every drop is allowed; otherwise dropping a compass or a stone sword is
	 * cancelled.
	 */
	@EventHandler
	public void onDrop(PlayerDropItemEvent event) {
		/* Allow it all for editors */
		if (plugin.getPrefs().getEditMode()) {
			return;
		}
		/* Compasses and stone swords can't be dropped */
		if (event.getItemDrop().getItemStack().getType() != Material.COMPASS && event.getItemDrop().getItemStack().getType() != Material.STONE_SWORD) {
			return;
		} else {
			event.setCancelled(true);
			return;
		}
	}

	/**
	 * Unlike drops, this lock on compasses and stone swords also applies in edit mode. A null
	 * current item, such as a click on an empty slot, is ignored.
	 */
	@EventHandler
	public void onClick(InventoryClickEvent event) {
		if (event.getCurrentItem() == null) {
			return;
		}
		if (event.getCurrentItem().getType() != Material.COMPASS && event.getCurrentItem().getType() != Material.STONE_SWORD) {
			return;
		} else {
			event.setCancelled(true);
			return;
		}
	}
}
