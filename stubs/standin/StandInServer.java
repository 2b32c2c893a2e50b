// Stand-in server console: loads the plugin as a server does and takes typed lines for what players do.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final Server server;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final CommandSender console;

    /**
     * Reads plugin.yml from the classpath and builds the one plugin it names, instead of loading
     * every plugin jar in the plugins folder as a Bukkit server does; commands come only from that
     * file.
     */
    @SuppressWarnings("unchecked")
    public StandInServer(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        console = message -> server.log("[console] " + message);
        Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        for (Map.Entry<String, Map<String, Object>> c : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet())
            commands.put(c.getKey(), new PluginCommand((String) c.getValue().get("usage")));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, name), name, commands);
        server.getPluginManager().addPlugin(plugin);
        plugin.onLoad();
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File("plugins"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                s.run(line);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }

    public Player player(String name) {
        if (!server.players.containsKey(name)) throw new IllegalArgumentException(name + " is not online");
        return server.players.get(name);
    }

    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        if (w[0].startsWith("/")) command(console, w, 0);
        else if (w.length > 1 && w[1].startsWith("/")) command(player(w[0]), w, 1);
        else if (w[0].equals("join")) server.join(w[1]);
        else if (w[0].equals("wait")) server.getScheduler().tick(i(w[1]));
        else if (w[0].equals("block")) block(w, 1).setType(Material.valueOf(w[4]));
        else if (w[0].equals("info") && w.length == 1) server.log(info(server.world));
        else if (w.length < 2) throw new IllegalArgumentException("unknown line " + line);
        else act(w, player(w[1]));
    }

    private void act(String[] w, Player p) {
        switch (w[0]) {
            case "quit": server.quit(p, null); return;
            case "info": server.log(info(p)); return;
            case "tp": p.teleport(new Location(server.world, d(w[2]), d(w[3]), d(w[4]), w.length > 6 ? (float) d(w[5]) : 0, w.length > 6 ? (float) d(w[6]) : 0)); return;
            case "click": click(p, Action.valueOf(w[2]), w.length > 5 ? block(w, 3) : null); return;
            case "swing":
                boolean seen = ProtocolLibrary.getProtocolManager().receiveClientPacket(p, PacketType.Play.Client.ARM_ANIMATION);
                server.log(p + "'s arm swing " + (seen ? "is seen by the others" : "was dropped"));
                return;
            case "hit":
                Player victim = player(w[2]);
                EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(p, victim, d(w[3]));
                // Health drops by the event's damage as it stands, with none of the armor or other
                // damage modifiers the game applies.
                if (!call(hit)) victim.setHealth(Math.max(0, victim.getHealth() - hit.getDamage()));
                server.log(victim + (hit.isCancelled() ? " takes no damage" : " takes " + hit.getDamage() + " damage") + ", health " + victim.getHealth());
                return;
            case "drop":
                ItemStack held = p.getItemInHand();
                boolean kept = call(new PlayerDropItemEvent(p, new Item(p.getLocation(), held)));
                if (!kept) p.setItemInHand(null);
                server.log(held + (kept ? " stayed in " + p + "'s hand" : " was dropped by " + p));
                return;
            case "invclick":
                ItemStack item = p.getInventory().getItem(i(w[2]));
                boolean stays = call(new InventoryClickEvent(item));
                // A click that goes through removes the item from the slot outright rather than
                // putting it on the cursor as the game does.
                if (!stays) p.getInventory().setItem(i(w[2]), null);
                server.log(item + (stays ? " stayed in slot " : " was taken from slot ") + w[2]);
                return;
            case "hunger":
                // Sets the typed level, so a level a handler sets on the event is ignored, where
                // the game applies the event's value.
                if (!call(new FoodLevelChangeEvent(p, i(w[2])))) p.setFoodLevel(i(w[2]));
                server.log(p + "'s food level is " + p.getFoodLevel());
                return;
            case "regen":
                EntityRegainHealthEvent regain = new EntityRegainHealthEvent(p, d(w[2]), EntityRegainHealthEvent.RegainReason.valueOf(w[3]));
                if (!call(regain)) p.setHealth(Math.min(p.getMaxHealth(), p.getHealth() + regain.getAmount()));
                server.log(p + "'s health is " + p.getHealth());
                return;
            default: throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private void command(CommandSender sender, String[] w, int at) {
        PluginCommand c = commands.get(w[at].substring(1));
        if (c == null) sender.sendMessage("Unknown command.");
        else c.execute(sender, w[at].substring(1), Arrays.copyOfRange(w, at + 1, w.length));
    }

    private Block block(String[] w, int at) { return server.world.getBlockAt(i(w[at]), i(w[at + 1]), i(w[at + 2])); }

    private boolean call(Event e) {
        server.getPluginManager().callEvent(e);
        return e instanceof Cancellable && ((Cancellable) e).isCancelled();
    }

    private void click(Player p, Action action, Block block) {
        if (call(new PlayerInteractEvent(p, action, block)) || action != Action.RIGHT_CLICK_BLOCK || block.getType() != Material.CHEST) return;
        // Where a server would open the chest window, this moves each chest item to the player:
        // into the held slot while the hand is empty, otherwise into the first empty slot,
        // skipping items once the inventory is full.
        Inventory chest = ((Chest) block.getState()).getBlockInventory();
        server.log(p + " opens the chest");
        for (int s = 0; s < chest.getSize(); s++) {
            ItemStack item = chest.getItem(s);
            int free = p.getItemInHand().getType() == Material.AIR ? p.getInventory().getHeldItemSlot() : p.getInventory().firstEmpty();
            if (item == null || free < 0) continue;
            p.getInventory().setItem(free, item);
            chest.setItem(s, null);
            server.log(p + " takes " + item);
        }
    }

    private static String info(Player p) {
        return p + " at " + p.getLocation() + "\n  health " + p.getHealth() + ", food " + p.getFoodLevel() + ", level " + p.getLevel()
                + ", exp " + p.getExp() + ", walk speed " + p.getWalkSpeed() + ", " + p.getGameMode() + "\n  effects " + p.getActivePotionEffects()
                + ", disguise " + DisguiseAPI.getDisguise(p) + ", metadata " + p.getMetadataKeys() + "\n  held " + p.getItemInHand()
                + ", compass target " + p.getCompassTarget() + ", sidebar " + p.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
                + "\n  inventory " + contents(p.getInventory());
    }

    private static String info(World w) {
        StringBuilder s = new StringBuilder("world: storm " + w.hasStorm() + ", thunder " + w.isThundering() + ", time " + w.getTime() + ", game rules " + w.gameRules);
        for (Map.Entry<String, Inventory> c : w.chests.entrySet()) s.append("\n  chest at ").append(c.getKey()).append(": ").append(contents(c.getValue()));
        return s.append("\n  entities ").append(w.getEntities()).toString();
    }

    private static String contents(Inventory inv) {
        Map<Integer, ItemStack> items = new LinkedHashMap<>();
        for (int i = 0; i < inv.getSize(); i++) if (inv.getItem(i) != null) items.put(i, inv.getItem(i));
        return items.toString();
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }
}
