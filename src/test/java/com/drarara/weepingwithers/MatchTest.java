/*
 * Runs full matches through the harness's match helper, which writes a chest at 5, 64, 5 that
 * always gets a book, joins players a, b, ... and waits 21 ticks so the one-second countdown
 * finishes. The tests check the start state: books, disguises, weather, world rules and one spawn
 * per player. They then follow the clock down to Sudden Doom and an Explorer win, time freezes
 * with their cancel and auto-unfreeze paths, and combat. In combat an unwatched Wither's hits are
 * doubled and a fatal blow converts the Explorer until none are left. Settings passed after the
 * player count override match's defaults, because later puts replace earlier ones.
 */
package com.drarara.weepingwithers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.drarara.weepingwithers.API.event.WWTimeFreezeEvent;
import com.drarara.weepingwithers.core.WeepingWithers;
import com.drarara.weepingwithers.handlers.TeamHandler.Team;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Chest;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Test;

/**
 * The match: its start, clock, time freezes, combat and end.
 */
public class MatchTest extends ServerTest {

    @Test
    public void theMatchStartsWithBooksTeamsWeatherAndAFreeSpawnForEachPlayer() throws Exception {
        match(3);
        World w = p("a").getWorld();
        Inventory chest = ((Chest) w.getBlockAt(5, 64, 5).getState()).getBlockInventory();
        ItemStack book = null;
        // This keeps the last non-empty slot, which is enough when the chest holds a single book.
        for (int i = 0; i < chest.getSize(); i++) if (chest.getItem(i) != null) book = chest.getItem(i);
        assertEquals("§5§l§oExplorer Book", book.getItemMeta().getDisplayName());
        assertTrue(((BookMeta) book.getItemMeta()).getPages().get(0).startsWith("§c"));
        // Fifty ticks in, a cave sound plays at the explorer chest.
        assertSays(run("wait 50"), "[sound] AMBIENCE_CAVE at 5, 64, 5");
        // The newest entity in the world is an experience orb.
        assertTrue(w.getEntities().get(w.getEntities().size() - 1) instanceof ExperienceOrb);
        // first returns the first online player on that team, and match makes one Wither.
        String wither = first(Team.WITHERS);
        assertEquals(DisguiseType.WITHER_SKELETON, DisguiseAPI.getDisguise(p(wither)).getType());
        assertEquals(Material.STONE_SWORD, p(wither).getItemInHand().getType());
        assertEquals(0.3f, p(wither).getWalkSpeed(), 0);
        int explorers = 0;
        Set<String> places = new HashSet<>();
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (team(p.getName()) == Team.EXPLORERS && DisguiseAPI.getDisguise(p) == null) explorers++;
            // All SPAWNS share y 64 and z 0, so block x alone rebuilds the spawn string.
            places.add("world&" + p.getLocation().getBlockX() + "/64/0/0.0/0.0");
            assertNull(p.getScoreboard().getObjective(DisplaySlot.SIDEBAR));
        }
        // Three players with one Wither leave 2 undisguised Explorers.
        assertEquals(2, explorers);
        // Three distinct spawn strings show each player got a spawn of their own.
        assertEquals(3, places.size());
        assertTrue(SPAWNS.containsAll(places));
        assertTrue(w.hasStorm() && w.isThundering());
        assertEquals(18000, w.getTime());
        assertEquals("false", w.gameRules.get("doDaylightCycle"));
        assertEquals("false", w.gameRules.get("keepInventory"));
    }

    @Test
    public void aFullGameTurnsTheLastPlayerAway() throws Exception {
        // Two spawns with three joiners means c is turned away and only a and b play.
        match(3, "Players.Min", 2, "Spawns", SPAWNS.subList(0, 2));
        assertSays(text(), "[WeepingWithers]: ERROR: Game is full.");
        assertEquals(2, Bukkit.getOnlinePlayers().length);
    }

    @Test
    public void theClockCountsDownBringsSuddenDoomAndTheExplorersWinAtZero() throws Exception {
        // A 3-second clock with SuddenDoom at 1 reaches 2 after one second and triggers Sudden
        // Doom at 1 second left.
        match(2, "TimeLimit", 3, "SuddenDoom", 1);
        String explorer = first(Team.EXPLORERS), wither = first(Team.WITHERS);
        run("wait 20");
        assertEquals(2, p(explorer).getLevel());
        assertSays(run("wait 20"), "1 seconds left until the Explorers win!");
        assertTrue(p(explorer).hasPotionEffect(PotionEffectType.BLINDNESS) && p(explorer).hasPotionEffect(PotionEffectType.SPEED));
        assertTrue(p(wither).hasPotionEffect(PotionEffectType.SPEED));
        // The final second plays the hit and note sounds before the clock reaches zero.
        assertSays(run("wait 20"), "[sound] IRONGOLEM_HIT", "[sound] NOTE_PLING");
        String end = run("wait 20");
        assertSays(end, "[event] WWMatchEndEvent", "[kick] " + explorer + ": [WeepingWithers]: Time has run out: You've won!",
                "[kick] " + wither + ": [WeepingWithers]: Time has run out: You've lost.");
        assertEquals(0, Bukkit.getOnlinePlayers().length);
    }

    @Test
    public void timeFreezesWhileABookIsUnfoundAndUnfreezesByItself() throws Exception {
        // A freeze may come every second with certainty, and AutoUnfreeze.Time 40 ticks is
        // reported as 2 seconds.
        match(2, "TimeLimit", 20, "SuddenDoom", 0, "TimeFreezing.MinimumTimeBetweenFreezes", 1, "TimeFreezing.Chance", 1,
                "TimeFreezing.AutoUnfreeze.Time", 40);
        assertSays(run("wait 20"), "[event] WWTimeFreezeEvent", "Time has been frozen!", "(Time will automatically unfreeze after 2 seconds.)");
        // The first second ticks down to 19, then the freeze holds it there for the next 40 ticks.
        assertEquals(19, p("a").getLevel());
        assertSays(run("wait 40"), "Time was automatically unfrozen.");
        assertEquals(19, p("a").getLevel());
        run("wait 20");
        assertEquals(18, p("a").getLevel());
    }

    @Test
    public void aCancelledFreezeOrNoUnfoundBookKeepsTheClockGoing() throws Exception {
        match(2, "TimeLimit", 20, "SuddenDoom", 0, "TimeFreezing.MinimumTimeBetweenFreezes", 1, "TimeFreezing.Chance", 1);
        // Every freeze event is cancelled, so after 40 ticks the clock reads 20 - 2 = 18.
        cancelAll(WWTimeFreezeEvent.class);
        assertNotSays(run("wait 40"), "Time has been frozen!");
        assertEquals(18, p("a").getLevel());
        // The only explorer chest is at 9, 64, 9, where no chest block was placed, so there is no
        // unfound book and no freeze.
        match(2, "TimeLimit", 20, "SuddenDoom", 0, "TimeFreezing.MinimumTimeBetweenFreezes", 1, "TimeFreezing.Chance", 1, "Chests", Arrays.asList("world&9/64/9/0.0/0.0"));
        assertNotSays(run("wait 40"), "Time has been frozen!");
    }

    @Test
    public void anUnwatchedWitherHitsHarderAndAFatalBlowMakesAWitherUntilNoExplorerIsLeft() throws Exception {
        // Players.Min 2 with three players lets one Explorer be converted without the match
        // dropping below the minimum.
        match(3, "Players.Min", 2);
        String wither = first(Team.WITHERS), explorer = first(Team.EXPLORERS);
        // An Explorer's hit on a Wither does no damage.
        assertSays(run("hit " + explorer + " " + wither + " 5"), wither + " takes no damage");
        // The spawns sit 200 blocks apart, so no one watches the Wither and its 3 damage is
        // doubled to 6, leaving 20 - 6 = 14.
        assertSays(run("hit " + wither + " " + explorer + " 3"), explorer + " takes 6.0 damage, health 14.0");
        assertTrue(p(explorer).hasPotionEffect(PotionEffectType.WITHER));
        // 7 doubled is 14, which equals the Explorer's health, so the blow converts instead of
        // damaging and health goes back to 20.
        String converted = run("hit " + wither + " " + explorer + " 7");
        assertSays(converted, "[event] WWPlayerChangeTeamEvent", explorer + " is now a Weeping Wither.", "[lightning]",
                explorer + " takes no damage, health 20.0");
        assertEquals(Team.WITHERS, team(explorer));
        assertEquals(DisguiseType.WITHER_SKELETON, DisguiseAPI.getDisguise(p(explorer)).getType());
        // The converted player is moved to one of the configured spawns.
        assertTrue(SPAWNS.contains(WeepingWithers.plugin.getLocationUtils().serializeLocation(p(explorer).getLocation())));
        String last = first(Team.EXPLORERS);
        // 10 doubled is 20, a fatal blow on the last Explorer, so every player is now a Wither and
        // the match ends.
        String end = run("hit " + wither + " " + last + " 10");
        assertSays(end, "[event] WWMatchEndEvent", "[kick] " + wither + ": [WeepingWithers]: All players are now WeepingWithers: You've won!");
        assertEquals(0, Bukkit.getOnlinePlayers().length);
    }

    @Test
    public void aWatchedWitherHitsWithoutTheBoost() throws Exception {
        match(2);
        String wither = first(Team.WITHERS), explorer = first(Team.EXPLORERS);
        // At yaw 0 the Explorer at 0 64 0 faces +z toward the Wither at 0 64 5, and two ticks let
        // the sight check run.
        run("tp " + explorer + " 0 64 0 0 0", "tp " + wither + " 0 64 5", "wait 2");
        // While watched, the hit stays at 3 and applies no wither effect.
        assertSays(run("hit " + wither + " " + explorer + " 3"), explorer + " takes 3.0 damage");
        assertFalse(p(explorer).hasPotionEffect(PotionEffectType.WITHER));
    }
}
