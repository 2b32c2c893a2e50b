/*
 * Drives the lobby phase through the shared test harness, where each "wait" counts server ticks
 * and a new start rewrites the config and boots a fresh server. The tests cover the join message,
 * the move to the Lobby spawn, the game mode, and the countdown that begins once Players.Min
 * players are in. They also cover the countdown's sidebar and sounds, its abort when players
 * leave, and how quits are handled in the lobby and in a running match.
 */
package com.drarara.weepingwithers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarara.weepingwithers.core.WeepingWithers;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.junit.Test;

/**
 * Joining the lobby, the countdown before a match, and quits.
 */
public class LobbyTest extends ServerTest {

    @Test
    public void joiningResetsThePlayerSendsThemToTheLobbyAndMinPlayersStartTheCountdown() throws Exception {
        // The Lobby value is world&x/y/z/yaw/pitch, so "a" should land on block 7 65 -3 facing yaw
        // 90.
        start("Players.Min", 2, "Lobby", "world&7/65/-3/90.0/0.0", "Spawns", SPAWNS);
        String first = run("join a");
        assertSays(first, "[a] [WeepingWithers]: Joined! 1 player online. 2 out of 20 needed.");
        assertNotSays(first, "Game starting");
        Location at = p("a").getLocation();
        assertEquals("7 65 -3 90.0", at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + " " + at.getYaw());
        assertEquals(GameMode.ADVENTURE, p("a").getGameMode());
        assertSays(run("join b"), "Joined! 2 players online.", "Game starting in 5 seconds..");
        // The five-second countdown lasts 100 ticks, and the one extra tick lets the match
        // actually begin.
        run("wait 101");
        assertTrue(WeepingWithers.plugin.getGameHandler().getGameStarted());
        assertSays(run("join c"), "[kick] c: [WeepingWithers]: Game already in session.");
        // A second start boots a new server with EditMode on, so joining skips the lobby reset and
        // leaves survival mode.
        start("EditMode", true, "Players.Min", 1);
        assertSays(run("join a"), "You are in Edit Mode.");
        assertEquals(GameMode.SURVIVAL, p("a").getGameMode());
    }

    @Test
    public void oneCountdownWithASidebarAndSoundsLeadsToTheMatchClock() throws Exception {
        start("Players.Min", 2, "Spawns", SPAWNS);
        run("join a", "join b");
        assertTrue(events.contains("WWMatchBeginEvent"));
        // A third join during the countdown must not start a second one.
        String joinDuringCountdown = run("join c", "wait 1");
        assertSays(joinDuringCountdown, "c has joined the game.");
        assertNotSays(joinDuringCountdown, "Game starting");
        Objective sidebar = p("a").getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        assertEquals("§0[§7Weeping§8Withers§0]§f", sidebar.getDisplayName());
        // The sidebar's "Time" score is 4 one tick after the second join, and after 60 more ticks
        // (3 seconds) it reads 1.
        assertEquals(4, sidebar.getScore("§3Time: ").getScore());
        assertSays(run("wait 60"), "[a] hears NOTE_PLING");
        assertEquals(1, sidebar.getScore("§3Time: ").getScore());
        run("wait 40");
        // Counting "Game starting" across all output shows exactly one countdown ran.
        assertEquals(1, text().split("Game starting").length - 1);
        // The level carries the match clock: 300 is the default TimeLimit, and 60 ticks later it
        // reads 297.
        assertEquals(300, p("a").getLevel());
        run("wait 60");
        assertEquals(297, p("a").getLevel());
    }

    @Test
    public void theCountdownAbortsBelowMinAndStartsAgainOnALaterJoin() throws Exception {
        start("Players.Min", 2, "Spawns", SPAWNS);
        // Quitting b during the countdown leaves 1 player, below the minimum of 2.
        run("join a", "join b", "wait 20", "quit b");
        assertSays(run("wait 20"), "Too many players have left. Waiting for more players to join...");
        // "You are" begins the team announcement at match start, so its absence over 200 ticks
        // means no match began.
        assertNotSays(run("wait 200"), "You are");
        assertFalse(WeepingWithers.plugin.getGameHandler().getGameStarted());
        assertSays(run("join c"), "Game starting in 5 seconds..");
        assertSays(run("wait 101"), "You are an Explorer");
    }

    @Test
    public void aQuitThatLeavesFewerThanMinEndsTheMatchAndKicksEveryoneButLeavesTheLobbyAlone() throws Exception {
        start("Players.Min", 3);
        assertNotSays(run("join a", "join b", "quit b"), "Too many players have left the game.");
        // The later "Players.Min" 2 overrides the 3 that match sets, so c's quit leaves exactly
        // the minimum and nothing ends.
        match(3, "Players.Min", 2);
        run("quit c");
        assertFalse(events.contains("WWMatchEndEvent"));
        // With Players.Min 3, quitting c leaves 2, so the match ends and kicks the rest.
        match(3);
        assertSays(run("quit c"), "[event] WWMatchEndEvent", "[kick] a: Too many players have left the game.",
                "[kick] b: Too many players have left the game.");
        assertEquals(0, Bukkit.getOnlinePlayers().length);
    }
}
