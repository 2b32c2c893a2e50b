/*
 * Plays two-player matches, one Explorer and one Wither, and checks the in-match rules. An
 * Explorer's gaze locks the Wither, and blinks release it. Explorer books take time off the clock,
 * or unfreeze it, or backfire with a compass. Withers are kept out of explorer chests, some items
 * are pinned, and hunger and regeneration are handled. match2 records which player landed on which
 * team, so the tests address them by role and not by letter.
 */
package com.drarara.weepingwithers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drarara.weepingwithers.API.event.WWTimeUnfreezeEvent;
import com.drarara.weepingwithers.handlers.TeamHandler.Team;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.Test;

/**
 * What players may do in a match: the quantum lock, blinking, explorer books, chests, items and hunger.
 */
public class PlayerRulesTest extends ServerTest {
    /**
     * Filled by match2 after each new match, since team assignment decides which of a and b is
     * which.
     */
    private String explorer, wither;

    private void match2(Object... settings) throws Exception {
        match(2, settings);
        explorer = first(Team.EXPLORERS);
        wither = first(Team.WITHERS);
    }

    /**
     * A locked Wither has walk speed 0, a jump effect and food level 1. An unlocked one has 0.3,
     * no jump effect and food 20.
     */
    private void assertLocked(boolean locked) {
        Player w = p(wither);
        assertEquals(locked ? 0f : 0.3f, w.getWalkSpeed(), 0);
        assertEquals(locked, w.hasPotionEffect(PotionEffectType.JUMP));
        assertEquals(locked ? 1 : 20, w.getFoodLevel());
    }

    @Test
    public void anExplorerLookingAtAWitherFreezesItUntilLookingAway() throws Exception {
        match2();
        run("tp " + explorer + " 0 64 0 0 0", "tp " + wither + " 0 64 5", "wait 2");
        assertLocked(true);
        // Turning to yaw 180 faces away from the Wither, which frees it.
        run("tp " + explorer + " 0 64 0 180 0", "wait 2");
        assertLocked(false);
    }

    @Test
    public void explorersBlinkEvery145TicksAndABlinkReleasesTheWither() throws Exception {
        match2();
        run("tp " + explorer + " 0 64 0 0 0", "tp " + wither + " 0 64 5", "wait 2");
        assertLocked(true);
        // The 2- and 143-tick waits add up to 145 ticks after the gaze began, which is when the
        // blink starts.
        run("wait 143");
        assertTrue(p(explorer).hasMetadata("PlayerBlinking"));
        assertTrue(p(explorer).hasPotionEffect(PotionEffectType.BLINDNESS));
        assertLocked(false);
        // The blink, with its metadata and blindness, is over within 22 ticks and the gaze locks
        // the Wither again.
        run("wait 22");
        assertFalse(p(explorer).hasMetadata("PlayerBlinking"));
        assertLocked(true);
    }

    @Test
    public void anExplorerBookTakesItsBonusOffTheClock() throws Exception {
        match2();
        assertSays(run("click " + explorer + " RIGHT_CLICK_BLOCK 5 64 5"), explorer + " takes WRITTEN_BOOK \"Explorer Book\"");
        run("wait 20");
        // The clock was at 299, so the 30-second bonus leaves 269, and the used book leaves the
        // hand.
        assertSays(run("click " + explorer + " RIGHT_CLICK_AIR"), "[event] WWBookCollectEvent",
                explorer + " found an explorer book and subtracted 30 seconds from the clock!");
        assertEquals(269, p(wither).getLevel());
        assertEquals(Material.AIR, p(explorer).getItemInHand().getType());
        run("wait 20");
        assertEquals(268, p(wither).getLevel());
    }

    @Test
    public void aBookUnfreezesFrozenTimeUnlessTheUnfreezeIsCancelled() throws Exception {
        // Freezes may come every second with certainty and never thaw by themselves, and any
        // backfire is certain.
        Object[] freezing = {"SuddenDoom", 0, "TimeFreezing.MinimumTimeBetweenFreezes", 1, "TimeFreezing.Chance", 1,
                "TimeFreezing.AutoUnfreeze.Enabled", false, "ExpBookBackfire.Enabled", true, "ExpBookBackfire.Chance", 1};
        match2(freezing);
        run("click " + explorer + " RIGHT_CLICK_BLOCK 5 64 5");
        // The book was taken but not yet used, so it still counts as unfound and time freezes at
        // 299.
        assertSays(run("wait 20"), "Time has been frozen!");
        // Using a book while time is frozen unfreezes it instead of subtracting 30 seconds or
        // backfiring, so the clock stays at 299.
        assertSays(run("click " + explorer + " RIGHT_CLICK_AIR"), "[event] WWTimeUnfreezeEvent", explorer + " unfroze time.");
        assertEquals(299, p(wither).getLevel());
        run("wait 20");
        assertEquals(298, p(wither).getLevel());
        match2(freezing);
        // With the unfreeze cancelled, the clock stays frozen at 299, yet the book is still
        // consumed.
        cancelAll(WWTimeUnfreezeEvent.class);
        run("click " + explorer + " RIGHT_CLICK_BLOCK 5 64 5", "wait 20", "click " + explorer + " RIGHT_CLICK_AIR", "wait 20");
        assertEquals(299, p(wither).getLevel());
        assertEquals(Material.AIR, p(explorer).getItemInHand().getType());
    }

    @Test
    public void aBackfiringBookGivesTheWithersACompassForCompassTime() throws Exception {
        // CompassRandomization off makes the hint exact, and CompassTime 40 keeps the compass for
        // 40 ticks.
        match2("ExpBookBackfire.Enabled", true, "ExpBookBackfire.Chance", 1, "ExpBookBackfire.CompassRandomization", false,
                "ExpBookBackfire.CompassTime", 40);
        run("tp " + explorer + " 12.5 64 -7.5", "click " + explorer + " RIGHT_CLICK_BLOCK 5 64 5");
        // The Explorer at 12.5, -7.5 is reported at block 12, -8, because -7.5 rounds down.
        assertSays(run("click " + explorer + " RIGHT_CLICK_AIR"), explorer + " found a trick explorer book and alerted the Withers!",
                "[" + wither + "] [WeepingWithers]: " + explorer + " is near 12.0, 64.0, -8.0", "[event] WWBookCollectEvent");
        assertEquals(Material.COMPASS, p(wither).getInventory().getItem(1).getType());
        assertEquals(12, p(wither).getCompassTarget().getBlockX());
        assertEquals(Material.AIR, p(explorer).getItemInHand().getType());
        run("wait 40");
        assertFalse(p(wither).getInventory().contains(Material.COMPASS));
    }

    @Test
    public void aBackfireChanceBelowOneTurnsBackfiresOff() throws Exception {
        match2("ExpBookBackfire.Enabled", true, "ExpBookBackfire.Chance", 0);
        String used = run("click " + explorer + " RIGHT_CLICK_BLOCK 5 64 5", "click " + explorer + " RIGHT_CLICK_AIR");
        // A chance of 0 is logged as SEVERE and the book falls back to the normal 30-second bonus.
        assertSays(used, "SEVERE: Invalid ExpBookBackfire.Chance set! Must be GREATER than 0!", "subtracted 30 seconds");
        assertNotSays(used, "trick explorer book");
    }

    @Test
    public void withersCannotOpenExplorerChests() throws Exception {
        match2();
        // This second chest is not an explorer chest, so the Wither may open it.
        run("block 7 64 5 CHEST");
        assertNotSays(run("click " + wither + " RIGHT_CLICK_BLOCK 5 64 5"), "opens the chest");
        assertSays(run("click " + wither + " RIGHT_CLICK_BLOCK 7 64 5"), wither + " opens the chest");
    }

    @Test
    public void compassesAndStoneSwordsStayPutUnlessEditModeAllowsADrop() throws Exception {
        match2();
        // The Wither's stone sword can neither be dropped nor taken out of slot 0.
        assertSays(run("drop " + wither, "invclick " + wither + " 0"), "STONE_SWORD stayed in " + wither + "'s hand", "STONE_SWORD stayed in slot 0");
        // The designator from /ww setchests is not pinned, and a second copy is given before the
        // slot-0 click.
        run(explorer + " /ww setchests");
        assertSays(run("drop " + explorer), "DIAMOND_SPADE \"Explorer Chest Designator\" was dropped by " + explorer);
        run(explorer + " /ww setchests");
        assertSays(run("invclick " + explorer + " 0"), "was taken from slot 0");
        // In EditMode a compass may be dropped but still cannot be taken from its slot.
        start("EditMode", true);
        run("join a");
        p("a").setItemInHand(new ItemStack(Material.COMPASS));
        assertSays(run("invclick a 0", "drop a"), "COMPASS stayed in slot 0", "COMPASS was dropped by a");
    }

    @Test
    public void hungerStaysFullAndHungerRegenerationHealsExplorerRegenAmount() throws Exception {
        // No match is running here, only player a on a fresh server with ExplorerRegenAmount 1.5.
        start("Players.Min", 2, "ExplorerRegenAmount", 1.5);
        run("join a");
        assertSays(run("hunger a 5"), "a's food level is 20");
        p("a").setHealth(10);
        // Satiated regeneration heals ExplorerRegenAmount rather than the 4 requested: 10 + 1.5 =
        // 11.5, then 13.0 for EATING.
        assertSays(run("regen a 4 SATIATED"), "a's health is 11.5");
        assertSays(run("regen a 4 EATING"), "a's health is 13.0");
        // REGEN keeps the requested 4, so health goes from 13 to 17.
        assertSays(run("regen a 4 REGEN"), "a's health is 17.0");
    }
}
