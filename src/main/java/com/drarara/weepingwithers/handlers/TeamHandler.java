/*
 * Keeps each player's team in a UUID-keyed map and applies what joining a team means. Withers get
 * a wither-skeleton disguise, rule messages and a configured walk speed; explorers lose any
 * disguise and get a repeating blink task. Also parses team names, places players on random unused
 * configured spawn points and reads the Explorer Book chest list.
 */
package com.drarara.weepingwithers.handlers;

import com.drarara.weepingwithers.core.BlinkTask;
import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class TeamHandler {

	private WeepingWithers plugin = WeepingWithers.plugin;
	/**
	 * Player UUID to team; GameHandler treats an empty map as teams not yet set up, and a player
	 * with no entry has no team.
	 */
	public HashMap<UUID, Team> PlayerTeams;
	public HashMap<UUID, Boolean> PlayerPlaces = new HashMap<UUID, Boolean>();

	public TeamHandler() 
	{
		PlayerTeams = new HashMap<UUID, Team>();
	}
	
	public enum Team 
	{
		WITHERS,
		EXPLORERS;
	}

	public void setupPlayerWithTeam(Player p, Team team)
	{
		// The XP level doubles as the match clock, so it is set to the seconds left when the
		// player joins a team.
		p.setLevel(plugin.getGameHandler().getTimeCount());

		if (team == Team.WITHERS)
		{
			Disguise mobDisguise = new MobDisguise(DisguiseType.WITHER_SKELETON, true);
			// The disguise is shown to everyone; the self-view is only turned on when
			// WitherCanSeeSelf is set.
			if (plugin.getConfig().getBoolean("WeepingWithers.Settings.WitherCanSeeSelf")) mobDisguise.setViewSelfDisguise(true);
			DisguiseAPI.disguiseToAll(p, mobDisguise);	
			p.sendMessage(WeepingWithers.Prefix + "§8- §6You are a §5Weeping Wither§6. You are Quantum Locked. You can't move when you are being observed.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §6When you aren't being watched, rush towards a non-wither and make them into one of your kind.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §6Once all players are WeepingWithers, you will have won.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §6If the time runs out before you kill all the explorers, you will lose.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §6All starting Withers are §cAlphas§6. Explorers who are killed are regular Withers.");
			PlayerTeams.put(p.getUniqueId(), Team.WITHERS);
			// The config double is narrowed to float for setWalkSpeed.
			p.setWalkSpeed((float) plugin.getConfig().getDouble("WeepingWithers.Settings.WitherSpeed"));
		}
		else if (team == Team.EXPLORERS)
		{
			// Any existing disguise is removed, so explorers appear as themselves.
			DisguiseAPI.undisguiseToAll(p);
			new BlinkTask(p.getUniqueId()).runTaskTimer(WeepingWithers.plugin, 145, 145);
			//Schedule a repeating blink task every 145 ticks
			p.sendMessage(WeepingWithers.Prefix + "§8- §6You are an §5Explorer§6. Look for the §5Explorer Books §6as you investigate the map.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §5Explorer Books §6decrease the time remaining. If time runs out, you and your team will win... if you still have one.");
			p.sendMessage(WeepingWithers.Prefix + "§8- §6Whatever you do: Don't turn your back, don't look away, and §l§ndon't blink.§6 Good luck.");
			PlayerTeams.put(p.getUniqueId(), Team.EXPLORERS);
		}

	}

	/**
	 * Case-insensitive; any name other than Withers or Explorers gives null, matching isTeam.
	 */
	public static Team getTeam(String s)
	{
		if (s.equalsIgnoreCase("Withers")) return Team.WITHERS;
		else if (s.equalsIgnoreCase("Explorers")) return Team.EXPLORERS;
		else return null;
	}

	/**
	 * Null for players with no entry in PlayerTeams.
	 */
	public Team getPlayerTeam(Player p)
	{
		if (PlayerTeams.get(p.getUniqueId()) == Team.WITHERS) return Team.WITHERS;
		else if (PlayerTeams.get(p.getUniqueId()) == Team.EXPLORERS) return Team.EXPLORERS;
		else return null;
	}

	public boolean isTeam(String s) 
	{
		if (s.equalsIgnoreCase("Withers")) return true;
		else if (s.equalsIgnoreCase("Explorers")) return true;
		else return false;
	}
	/**
	 * Spawns are reread from config on each call. A random index that is in range and free
	 * teleports the player and is recorded; otherwise the method retries while free spawns remain,
	 * or kicks the player as full. Example: with 3 spawns and 0 and 2 taken it retries until it
	 * draws 1, and with all 3 taken it kicks. Returns the same list it was given.
	 */
	public List<Integer> movePlayerToPlace(Player p, List<Integer> occupied) 
	{
		final List<String> spawns = plugin.getConfig().getStringList("WeepingWithers.Settings.Spawns");
		int index = plugin.getLocationUtils().getRandom(0, spawns.size());
		if (index < spawns.size() && !occupied.contains(index))
		{
			p.teleport(plugin.getLocationUtils().locationFormat(spawns.get(index)));
			occupied.add(index);
		}
		else
		{
			if (occupied.size() < spawns.size())
			{
				movePlayerToPlace(p, occupied);
			}
			else p.kickPlayer(WeepingWithers.Prefix + "§4ERROR: §3Game is full.");
		}
		return occupied;
	}

	/**
	 * Returns an empty list when the Chests key is absent, so no books are placed.
	 */
	public List<String> getExpChests() {
		FileConfiguration c = plugin.getConfig();
		List<String> chests = new ArrayList<String>();
		if (c.contains("WeepingWithers.Settings.Chests"))
			chests = 
			c.getStringList("WeepingWithers.Settings.Chests");
		return chests;
	}


}
