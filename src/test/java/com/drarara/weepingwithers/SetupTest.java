/*
 * Covers plugin start-up and the /ww setup commands through the harness. Starting with no settings
 * lets the plugin write its own default config. Each command test then starts a fresh server and
 * checks both the chat output and the rewritten config.yml. The tests cover storing the lobby and
 * player spawns, listing spawns with bad entries, adding and removing explorer chests with the
 * designator, the arm-swing packet filter and command errors.
 */
package com.drarara.weepingwithers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.bukkit.Material;
import org.junit.Test;

/**
 * Enabling the plugin, the arm-swing packet filter and the /ww setup commands.
 */
public class SetupTest extends ServerTest {

    @Test
    public void enableWritesTheDefaultConfigAndRegistersTheCommandAndEveryListener() throws Exception {
        // No settings means the harness writes no config, so the plugin's default one appears.
        start();
        assertSays(configText(), "TimeLimit: 300", "Lobby: world&0/64/0/0.0/0.0", "MinWithers: 1", "BookTimeBonus: 30");
        assertSays(run("/ww reload"), "Config reloaded.");
        // "4 out of 20 needed" reflects the default Players.Min, as against the 2 shown when Min
        // is 2.
        assertSays(run("join a", "join b"), "[a] [WeepingWithers]: Joined! 1 player online. 4 out of 20 needed.");
        assertSays(run("hunger a 5"), "a's food level is 20");
        // Hits in the lobby deal no damage.
        assertSays(run("hit a b 3"), "b takes no damage");
        assertSays(run("a /ww setchests", "click a RIGHT_CLICK_AIR"), "Explorer Chests (0):");
    }

    @Test
    public void armSwingsAreDroppedUnlessEditModeIsOn() throws Exception {
        // With EditMode off, the packet listener cancels arm swings. The second start then checks
        // that EditMode lets them through.
        start("EditMode", false);
        assertSays(run("join a", "swing a"), "a's arm swing was dropped");
        start("EditMode", true);
        assertSays(run("join a", "swing a"), "a's arm swing is seen by the others");
    }

    @Test
    public void spawnsLobbyStoresWhereThePlayerStands() throws Exception {
        start("Players.Min", 2);
        // The position 7.5 65 -2.5 is stored by block as 7/65/-3, because -2.5 rounds down, along
        // with yaw 90 and pitch 10.
        assertSays(run("join a", "tp a 7.5 65 -2.5 90 10", "a /ww spawns lobby"), "Lobby set.");
        assertSays(configText(), "Lobby: world&7/65/-3/90.0/10.0");
    }

    @Test
    public void pspawnSetAddsASpawnAndDelRemovesTheOnesAtThePlayersBlock() throws Exception {
        start("Players.Min", 2);
        // Setting twice on block 1 64 2 stores two identical entries, and a third entry goes at 3
        // 64 4.
        run("join a", "tp a 1 64 2", "a /ww spawns pspawn set", "a /ww spawns pspawn set", "tp a 3 64 4");
        assertSays(run("a /ww spawns pspawn set"), "Spawn set.");
        assertSays(configText(), "- world&1/64/2/0.0/0.0\n    - world&1/64/2/0.0/0.0\n    - world&3/64/4/0.0/0.0");
        String del = run("tp a 1.5 64 2.5", "a /ww spawns pspawn del");
        // Standing on block 1 64 2 again deletes both duplicates, so "Spawn deleted." appears
        // twice.
        assertEquals(2, del.split("Spawn deleted.", -1).length - 1);
        assertFalse(configText().contains("world&1/64/2"));
        assertTrue(configText().contains("world&3/64/4"));
        // With nothing left at that block, the reply adds the /ww spawns usage line.
        assertSays(run("a /ww spawns pspawn del"), "No spawn at your location found!", "[a] /ww spawns");
    }

    @Test
    public void spawnsListNumbersEverySpawnAndFlagsABadNumber() throws Exception {
        // The list holds a good entry, a bare number and one with a non-numeric x. Entries 1 and 3
        // are checked, and the bad one also logs a warning.
        start("Players.Min", 2, "Spawns", Arrays.asList("world&1/64/2/90.0/0.0", 7, "world&x/64/0/0.0/0.0"));
        assertSays(run("join a", "a /ww spawns list"), "Spawn 1: World: world, X: 1, Y: 64, Z: 2, Yaw: 90.0, Pitch: 0.0",
                "Spawn 3: Error! Invaild data.", "WARNING: A spawn point was incorrectly set up!");
        // A list holding only a number yields the /ww spawns usage line.
        start("Players.Min", 2, "Spawns", Arrays.asList(7));
        assertSays(run("join a", "a /ww spawns list"), "[a] /ww spawns");
    }

    @Test
    public void theDesignatorAddsListsAndRemovesExplorerChests() throws Exception {
        start("Players.Min", 2);
        // The stone block at 6 64 5 is used to check that the designator rejects anything but a
        // chest.
        run("block 5 64 5 CHEST", "block 6 64 5 STONE", "join a");
        assertSays(run("a /ww setchests"), "Right click with this item to add an Explorer Chest");
        assertEquals(Material.DIAMOND_SPADE, p("a").getItemInHand().getType());
        assertSays(run("click a RIGHT_CLICK_BLOCK 5 64 5"), "Chest at 5, 64, and 5 was added as an Explorer Chest.");
        assertSays(configText(), "Chests:\n    - world&5/64/5/0.0/0.0");
        assertSays(run("click a RIGHT_CLICK_BLOCK 5 64 5"), "This is already an explorer chest.");
        assertSays(run("click a RIGHT_CLICK_AIR"), "Explorer Chests (1):", "- 5, 64, 5.");
        assertSays(run("click a RIGHT_CLICK_BLOCK 6 64 5", "click a LEFT_CLICK_BLOCK 6 64 5"), "This tool only works on chests.");
        assertSays(run("click a LEFT_CLICK_BLOCK 5 64 5"), "Chest at 5, 64, and 5 was removed as an Explorer Chest.");
        assertFalse(configText().contains("world&5/64/5"));
        // Designator clicks on the chest never open it.
        assertNotSays(text(), "opens the chest");
    }

    @Test
    public void reloadHelpAndArgumentErrors() throws Exception {
        start("Players.Min", 2);
        // From the console only reload works, and any other command is answered with that refusal.
        assertSays(run("/ww reload"), "[console] [WeepingWithers]: Config reloaded.");
        assertSays(run("/ww spawns list"), "[console] [WeepingWithers]: You can't do anything else except reload the config");
        run("join a");
        // An unknown subcommand prints the help list.
        assertSays(run("a /ww what"), "--- HELP: ---", "- /ww setchests");
        assertSays(run("a /ww"), "Too few arguments!");
        assertSays(run("a /ww spawns"), "Too few arguments!");
        assertSays(run("a /ww spawns pspawn"), "Too few arguments!");
        assertSays(run("a /ww spawns pspawn move"), "Unknown action! (Use \"set\" or \"del\")");
        assertSays(run("a /ww spawns wherever"), "Unknown spawn-type/action!");
    }
}
