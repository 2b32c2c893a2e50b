/*
 * Runs a match from lobby countdown to end. startCounter ticks a sidebar countdown once a second;
 * when it reaches zero, it marks the game started, calls globalCounter and then startGameProcess.
 * startGameProcess stocks configured chests with Explorer Books, splits the shuffled players into
 * withers and explorers, sets weather on the first player's world and teleports everyone to
 * spawns. globalCounter's per-second task counts timeCount down, applies sudden-doom effects and
 * may freeze time while unfound books remain. At zero it calls endGame, which fires the match-end
 * event through callStopEvent and kicks every online player.
 */
package com.drarara.weepingwithers.handlers;

import com.drarara.weepingwithers.API.event.WWMatchEndEvent;
import com.drarara.weepingwithers.API.event.WWTimeFreezeEvent;
import com.drarara.weepingwithers.core.ShimmerTask;
import com.drarara.weepingwithers.core.WeepingWithers;
import com.drarara.weepingwithers.handlers.TeamHandler.Team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;

public class GameHandler {

	private WeepingWithers plugin = WeepingWithers.plugin;
	
	/**
	 * Pool of page texts, one picked at random for each Explorer Book; an empty pool makes the get
	 * in getPlayerLoginMessage throw once chests are stocked.
	 */
	private ArrayList<String> loginMessages = new ArrayList<String>();

	private boolean gameStarted;
	private boolean countdownStarted;
	/**
	 * While true, every timer tick returns before counting down, so the clock stands still; the
	 * auto-unfreeze task clears it through setTimeFrozen.
	 */
	private boolean timeFrozen;

	/**
	 * Freezes are only rolled while more books were placed than found.
	 */
	private int explorerBooksFound;
	private int explorerBooksAdded;
	
	/**
	 * Scheduler id of the per-second timer, kept so endGame can cancel it.
	 */
	private int TimeTask;
	/**
	 * Countdown value at the last freeze, starting at the time limit; a new freeze needs timeCount
	 * at least MinimumTimeBetweenFreezes below it.
	 */
	private int lastFreeze;
	/**
	 * Seconds left in the match, shown to each player as their XP level.
	 */
	private int timeCount;
	
	private BukkitTask unfreezeTask;

	public GameHandler() {
		loginMessages = new ArrayList<String>();
		explorerBooksAdded = 0;
		explorerBooksFound = 0;
	}

	public ArrayList<String> getPlayerLoginMessages()
	{
		return loginMessages;

	}





	public void globalCounter()
	{
		// Both start at the time limit before the started check, so setupPlayerWithTeam, which
		// runs afterwards, shows the full limit as each player's level.
		lastFreeze = plugin.getConfig().getInt("WeepingWithers.Settings.TimeLimit");
		timeCount = plugin.getConfig().getInt("WeepingWithers.Settings.TimeLimit");
		// No timer is scheduled unless the game is started; startCounter sets the flag before
		// calling here.
		if (!plugin.getGameHandler().getGameStarted()) return;
		BukkitTask t = new BukkitRunnable() {
			public void run()
			{
				// Settings are read on every tick rather than once per match.
				final int suddendoom = plugin.getConfig().getInt("WeepingWithers.Settings.SuddenDoom");
				final int timeFreezingSpread = plugin.getConfig().getInt("WeepingWithers.Settings.TimeFreezing.MinimumTimeBetweenFreezes");
				final int timeFreezingChance = plugin.getConfig().getInt("WeepingWithers.Settings.TimeFreezing.Chance");
				// After one failed roll in a tick, later players in the same tick skip the roll.
				boolean happened = false;
				// A frozen clock skips the whole tick: no countdown, no level update, no end
				// check.
				if (timeFrozen == true) return;
				// Once timeCount is 0 the next tick ends the match, so a limit of 600 gives 600
				// counting ticks plus one ending tick.
				if (timeCount >= 1)
				{
					timeCount--;
					for (Player p : Bukkit.getOnlinePlayers())
					{
						p.setLevel(timeCount);
						// Exactly at the SuddenDoom second, explorers are blinded and sped up
						// while everyone else loses slowness and gets stronger speed; the
						// 999,999,999-tick durations effectively never run out within a match.
						if (timeCount == suddendoom)
						{
							p.sendMessage(WeepingWithers.Prefix + "§9§l§o" + timeCount + " seconds left until the §5§l§oExplorers§9§l§o win!");
							if (plugin.getTeamHandler().getPlayerTeam(p) == TeamHandler.Team.EXPLORERS)
							{
								p.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 999_999_999, 15));
								p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999_999_999, 2));
							}
							else 
							{
								p.removePotionEffect(PotionEffectType.SLOW);
								p.removePotionEffect(PotionEffectType.SPEED);
								p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 999_999_999, 3));
							}
						}
						else
						if (timeCount < suddendoom)
						{
							p.getWorld().playSound(p.getLocation(), Sound.IRONGOLEM_HIT, 3, 1);
							if (plugin.getTeamHandler().getPlayerTeam(p) == TeamHandler.Team.EXPLORERS)
									{
										p.getWorld().playSound(p.getLocation(), Sound.NOTE_PLING, 3, 2);
									}
						}
						else if ((lastFreeze - timeCount >= timeFreezingSpread)
								&& (explorerBooksAdded > explorerBooksFound) &&
										 happened == false) {

								// Chance N gives a 1-in-N roll through nextInt(N) == 0; zero or
								// negative becomes 1, which freezes on every eligible roll.
								int chanceBound = (timeFreezingChance <= 0) ? 1 : timeFreezingChance;
								
								if (new Random().nextInt(chanceBound) == 0)
								{
									// A player earlier in this tick already froze time; returning
									// here also skips level updates for the remaining players this
									// tick.
									if (timeFrozen == true) return;
									@SuppressWarnings("deprecation")
									WWTimeFreezeEvent event = new WWTimeFreezeEvent(timeCount, timeCount);
									Bukkit.getPluginManager().callEvent(event);
									// If a listener cancels the event nothing changes, and the
									// next eligible tick rolls again.
									if (!event.isCancelled())
									{
										timeFrozen = true;										
										// AutoUnfreeze.Time is in ticks: the broadcast divides by
										// 20, so 600 reads as 30 seconds, and the same value
										// delays the unfreeze task.
										int unfreezeAfter = plugin.getConfig().getInt("WeepingWithers.Settings.TimeFreezing.AutoUnfreeze.Time");
										String add = " §o(Time will automatically unfreeze after §b§o" + (unfreezeAfter / 20) + "§e§o seconds.)";
										Bukkit.broadcastMessage(WeepingWithers.Prefix + "§e§lTime has been frozen! §aAn §dExplorer §amust find an §5Explorer Book §eto unfreeze time." + 
												(plugin.getConfig().getBoolean("WeepingWithers.Settings.TimeFreezing.AutoUnfreeze.Enabled") ? add : ""));
										for (Player on : Bukkit.getOnlinePlayers()) {
											if (plugin.getTeamHandler().getPlayerTeam(on) == TeamHandler.Team.EXPLORERS) {
												on.playSound(on.getLocation(), Sound.WITHER_SPAWN, 3, 1);
												on.sendMessage(WeepingWithers.Prefix + "§c§oFind an explorer book as fast as you can!");
											}
											on.playSound(on.getLocation(), Sound.WITHER_IDLE, 3, 1);
										}
										// Read back from the event after listeners ran, so that
										// value sets the spacing for the next freeze.
										lastFreeze = event.getLastFreeze();
										if (plugin.getConfig().getBoolean("WeepingWithers.Settings.TimeFreezing.AutoUnfreeze.Enabled")) {
											// The handle is kept in unfreezeTask; the task only
											// announces and clears the frozen flag.
											unfreezeTask = new BukkitRunnable() {
												public void run() {
													for (Player on : Bukkit.getOnlinePlayers()) 
														on.playSound(on.getLocation(), Sound.ENDERDRAGON_GROWL, 3, 1);
													Bukkit.broadcastMessage(WeepingWithers.Prefix + "§eTime was automatically unfrozen.");
													setTimeFrozen(false);
												}
											}.runTaskLater(plugin, unfreezeAfter);
										}
									}
								} else happened = true;
						}
					}
				}
				else
				{
					// Time running out is the explorers' win, with no player excluded.
					endGame(Team.EXPLORERS, null);
				}
			}
		}.runTaskTimer(plugin, 20, 20);
		TimeTask = t.getTaskId();
	}

	/**
	 * Fires the end event first, while team entries are still in place, then kicks each online
	 * player with a win or loss message and stops the timer. Example: withers win and exclude is a
	 * just-converted player, so every other wither sees the win message and that player sees the
	 * loss message.
	 */
	public void endGame(Team winner, Player exclude)
	{
		callStopEvent(winner);
		for (Player p : Bukkit.getOnlinePlayers())
		{
			if (winner == Team.WITHERS)
			{
				// The excluded player is the explorer whose conversion ended the match.
				if (plugin.getTeamHandler().getPlayerTeam(p) == Team.WITHERS && (exclude == null || !exclude.equals(p)))
					p.kickPlayer(WeepingWithers.Prefix + "§a§lAll players are now WeepingWithers: You've won!");
				else p.kickPlayer(WeepingWithers.Prefix + "§c§lAll players are now WeepingWithers: You've lost.");
			}
			else
			{
				if (plugin.getTeamHandler().getPlayerTeam(p) == Team.EXPLORERS)
					p.kickPlayer(WeepingWithers.Prefix + "§a§lTime has run out: You've won!");
				else p.kickPlayer(WeepingWithers.Prefix + "§c§lTime has run out: You've lost.");
			}
		}
		Bukkit.getScheduler().cancelTask(TimeTask);
	}


	/**
	 * Seconds left in the lobby countdown.
	 */
	private int count = 0;
	/**
	 * Scheduler id of the countdown task, which cancels itself on start or abort.
	 */
	private int process = 0;
	/**
	 * Count of aborted countdowns, appended to the objective criteria so each attempt uses a
	 * different string.
	 */
	private int tries = 0;

	/**
	 * Builds a fresh sidebar scoreboard for every online player and runs a task at once and then
	 * every 20 ticks. Example with CountDownFrom 10: runs show 9 down to 0 and the eleventh run
	 * starts the game; low notes play when the shown value becomes 3, 2 or 1, and a high note
	 * plays on the run that moves 1 to 0.
	 */
	public void startCounter()
	{
		final int countTo = plugin.getConfig().getInt("WeepingWithers.Settings.CountDownFrom");

		Scoreboard board = Bukkit.getServer().getScoreboardManager().getNewScoreboard();

		board.clearSlot(DisplaySlot.SIDEBAR);

		Objective o = board.registerNewObjective("test", "timerInstance" + tries);
		o.setDisplayName(WeepingWithers.Prefix.replace(": ", ""));
		o.setDisplaySlot(DisplaySlot.SIDEBAR);

		countdownStarted = true;

		for (Player p : Bukkit.getOnlinePlayers())
			p.setScoreboard(board);


		// A CountDownFrom of 0 leaves count as it was, which is 0 on a fresh handler or after a
		// finished countdown, so the first run starts the game.
		if (countTo != 0) count = countTo;

		Bukkit.broadcastMessage(WeepingWithers.Prefix + "§3Game starting in §b" + countTo + " §3seconds..");

		Score score = o.getScore("§3Time: ");

		for (Player online : Bukkit.getServer().getOnlinePlayers())
			online.setScoreboard(board);

		process = Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {

				final int minplayers = plugin.getConfig().getInt("WeepingWithers.Settings.Players.Min");

				// Dropping below Players.Min aborts: the flags are reset, count is rewound and
				// tries advances for the next attempt's objective.
				if (Bukkit.getOnlinePlayers().length < minplayers)
				{
					Bukkit.getScheduler().cancelTask(process);
					countdownStarted = false;
					setGameStarted(false);
					plugin.getServer().broadcastMessage(WeepingWithers.Prefix + "§6§oToo many players have left. Waiting for more players to join...");
					tries++;
					count = countTo;
					return;
				}

				if (count == 1)
				{
					for (Player onl : plugin.getServer().getOnlinePlayers())
						onl.playSound(onl.getLocation(), Sound.NOTE_PLING, 3.0f, 2.0f);
				}

				// Order matters: gameStarted must be true before globalCounter, which returns
				// early otherwise, and globalCounter sets timeCount before startGameProcess copies
				// it into player levels.
				if (count <= 0)
				{
					Bukkit.getScheduler().cancelTask(process);
					countdownStarted = false;
					setGameStarted(true);
					globalCounter();
					startGameProcess(); // Starts the games initiation.
				}
				else
				{
					count = count - 1;
					score.setScore(count);

					if (count <= 3 && count != 0)
					{
						for (Player onl : plugin.getServer().getOnlinePlayers())
							onl.playSound(onl.getLocation(), Sound.NOTE_PLING, 3.0f, 1.0f);
					}

				}
			}
		}, 0, 20);
	}
	
	/**
	 * Splits online players into winner and loser UUID lists; a player with no team entry always
	 * lands among the losers. Also clears gameStarted.
	 */
	public void callStopEvent(Team winning) {
		ArrayList<UUID> winners = new ArrayList<UUID>();
		ArrayList<UUID> losers = new ArrayList<UUID>();
		
		for (Player online : Bukkit.getOnlinePlayers())
		{
			if (winning == Team.EXPLORERS) {
				if (plugin.getTeamHandler().getPlayerTeam(online) == Team.EXPLORERS)
					winners.add(online.getUniqueId());
				else losers.add(online.getUniqueId());
			}
			else {
				if (plugin.getTeamHandler().getPlayerTeam(online) == Team.WITHERS)
					winners.add(online.getUniqueId());
				else losers.add(online.getUniqueId());				
			}
		}
		WWMatchEndEvent endEvent = new WWMatchEndEvent(winners, losers);
		Bukkit.getPluginManager().callEvent(endEvent);
		
		plugin.getGameHandler().setGameStarted(false);
		
	}
	
	/**
	 * Chest stocking happens on every call, but team setup, weather, spawns and the ticker only
	 * happen while PlayerTeams is empty.
	 */
	public void startGameProcess()
	{
		// explorerBooksAdded grows once per book placed, after the chest check and the chance roll.
		for (String chest : plugin.getTeamHandler().getExpChests())
		{
			ItemStack put = new ItemStack(Material.WRITTEN_BOOK);
			BookMeta bm = (BookMeta) put.getItemMeta();
			bm.setDisplayName("§5§l§oExplorer Book");
			bm.setAuthor("Profes§8s§0o... §7(The rest is scratched out)");
			// Each book gets its own randomly chosen page text.
			bm.addPage(plugin.getGameHandler().getPlayerLoginMessage());
			put.setItemMeta(bm);
			Location loc = plugin.getLocationUtils().locationFormat(chest);
			// Non-chest locations are logged and skipped, leaving explorerBooksAdded unchanged.
			if (!(loc.getBlock().getState() instanceof Chest))
			{
				plugin.getLogger().severe("A explorer book chest set in the config isn't actually a chest! Location: "
						+ loc.getX() + ", " + loc.getY() + ", " + loc.getZ() + " - in "
						+ "\"" + loc.getWorld().getName() + "\"");
				continue;
			}
			Chest c = (Chest) loc.getBlock().getState();
			int bookChance = plugin.getConfig().getInt("WeepingWithers.Settings.ExplorerBookChance");
			List<Location> locs = new ArrayList<Location>();
			// The book goes in only when getRandom(1, ExplorerBookChance) returns exactly
			// ExplorerBookChance; the chest is emptied first, so the book is its only item.
			if (plugin.getLocationUtils().getRandom(1, bookChance) == bookChance)
			{
				explorerBooksAdded++;
				c.getBlockInventory().clear();
				c.getBlockInventory().setItem(plugin.getLocationUtils().getRandom(0, 
						c.getBlockInventory().getSize()), put);
				locs.add(c.getLocation());
			}
			// locs is rebuilt for each chest, so every book chest gets its own ShimmerTask,
			// repeating every 200 ticks while BleedExp is on.
			if (!locs.isEmpty() && plugin.getConfig().getBoolean("WeepingWithers.Settings.BleedExp"))
				new ShimmerTask(locs).runTaskTimer(WeepingWithers.plugin,
						0L, 200L);
		}

		if (plugin.getTeamHandler().PlayerTeams.isEmpty())
		{
			//We've just started the game and teams haven't been set up..
			ArrayList<Player> randomList = new ArrayList<Player>();

			randomList.addAll(Arrays.asList(Bukkit.getOnlinePlayers()));
			// Shuffling randomizes both who becomes a wither and the order in which spawns are
			// handed out.
			Collections.shuffle(randomList);

			// Reset so the first MinWithers players of the shuffled list become withers.
			withersAdded = 0;

			for (Player pls : randomList)
			{
				// Switching to the main scoreboard takes the countdown sidebar off the player's
				// screen.
				pls.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
				addPlayerToTeams(pls);
			}
			String weathertype = plugin.getConfig().getString("WeepingWithers.Settings.Weather.Type");
			boolean daylightCycle = plugin.getConfig().getBoolean("WeepingWithers.Settings.Weather.DoDaylightCycle");
			int weathertime = plugin.getConfig().getInt("WeepingWithers.Settings.Weather.Time");

			World w = randomList.get(0).getWorld(); // Weather and daylight settings only apply to the first player's world.

			// Any Type other than INCLEMENT clears both storm and thunder.
			w.setStorm(weathertype.equals("INCLEMENT"));
			w.setThundering(weathertype.equals("INCLEMENT"));
			w.setTime(weathertime);
			w.setGameRuleValue("doDaylightCycle", String.valueOf(daylightCycle));

			w.setGameRuleValue("keepInventory", "false");

			// Shared across the loop so no two players get the same spawn index.
			List<Integer> occupied = new ArrayList<Integer>();
			for (int index = 0; index < randomList.size(); index++)
			{
				plugin.getTeamHandler().movePlayerToPlace(randomList.get(index), occupied);
			}
			
			// Started only with team setup, using WitherTaskTimer as the period in ticks.
			plugin.getGeneratedTicker().runTaskTimer(plugin, 0L, plugin.getConfig().getInt("WeepingWithers.Settings.WitherTaskTimer"));
		}
	}

	/**
	 * Withers assigned so far in the current team setup.
	 */
	private int withersAdded;


	/**
	 * Each player becomes a wither holding a stone sword in slot 0 until withersAdded reaches
	 * MinWithers; after that everyone becomes an explorer. Example: MinWithers 2 with 5 players
	 * gives 2 withers and 3 explorers, and MinWithers 0 gives no withers.
	 */
	@SuppressWarnings("deprecation")
	private void addPlayerToTeams(Player pls)
	{

		final int minwithers = plugin.getConfig().getInt("WeepingWithers.Settings.Players.MinWithers");

		if (withersAdded == minwithers)
			plugin.getTeamHandler().setupPlayerWithTeam(pls, Team.EXPLORERS);
		else
		{
			plugin.getTeamHandler().setupPlayerWithTeam(pls, Team.WITHERS);
			pls.getInventory().setHeldItemSlot(0);
			pls.setItemInHand(new ItemStack(Material.STONE_SWORD));
			withersAdded++;

		}
	}

	public String getPlayerLoginMessage()
	{
		int num = plugin.getLocationUtils().getRandom(0, loginMessages.size());
		return loginMessages.get(num);
	}

	public void setPlayerLoginMessages(ArrayList<String> loginMessages) {
		this.loginMessages = loginMessages;
	}

	public boolean getGameStarted()
	{
		return gameStarted;
	}

	public void setGameStarted(boolean gameStarted)
	{
		this.gameStarted = gameStarted;
	}

	public boolean getCountdownStarted()
	{
		return countdownStarted;
	}

	public boolean getTimeFrozen()
	{
		return timeFrozen;
	}

	/**
	 * The auto-unfreeze task passes false here, and the timer resumes counting on its next tick.
	 */
	public void setTimeFrozen(boolean timeFrozen)
	{
		this.timeFrozen = timeFrozen;
	}

	public int getExplorerBooksFound()
	{
		return explorerBooksFound;
	}

	/**
	 * Compared with explorerBooksAdded to decide whether freezes can still be rolled.
	 */
	public void setExplorerBooksFound(int explorerBooksFound)
	{
		this.explorerBooksFound = explorerBooksFound;
	}

	public int getExplorerBooksAdded()
	{
		return explorerBooksAdded;
	}
	public void setExplorerBooksAdded(int explorerBooksAdded)
	{
		this.explorerBooksAdded = explorerBooksAdded;
	}

	public void setLastFreeze(int lastFreeze)
	{
		this.lastFreeze = lastFreeze;
	}

	public int getLastFreeze()
	{
		return this.lastFreeze;
	}

	public int getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}

	/**
	 * Null until an auto-unfreeze has been scheduled; after that it holds the most recent one.
	 */
	public BukkitTask getUnfreezeTask() {
		return unfreezeTask;
	}

}
