// Stand-in server console: loads the plugin as a server does and takes typed lines for what players do.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Bukkit;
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
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final Server server;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final CommandSender console;

    /** Makes the world, then loads the plugin named by plugin.yml with pluginsFolder/NAME as its data folder. */
    @SuppressWarnings("unchecked")
    public StandInServer(File pluginsFolder, PrintStream out) throws ReflectiveOperationException {
        server = new Server(out);
        Bukkit.setServer(server);
        console = message -> server.log("[console] " + message);
        Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
        String name = (String) yml.get("name");
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
        if (declared != null) for (Map.Entry<String, Map<String, Object>> c : declared.entrySet())
            commands.put(c.getKey(), new PluginCommand(c.getKey(), c.getValue() == null ? null : (String) c.getValue().get("usage")));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(pluginsFolder, name), name, commands);
        server.getPluginManager().addPlugin(plugin);
        server.log("[Server] Loading " + name);
        plugin.onLoad();
        server.log("[Server] Enabling " + name);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File("plugins"), System.out);
        System.out.println("Ready. One action a line; the README lists them.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                s.run(line);
            } catch (RuntimeException e) {
                System.out.println("? " + e);
            }
        }
    }

    public Player player(String name) {
        Player p = server.players.get(name);
        if (p == null) throw new IllegalArgumentException(name + " is not online");
        return p;
    }

    /** Carries out one typed line. */
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        if (w[0].isEmpty()) return;
        if (w[0].startsWith("/")) {
            command(console, w, 0);
            return;
        }
        if (w.length > 1 && w[1].startsWith("/")) {
            command(player(w[0]), w, 1);
            return;
        }
        switch (w[0]) {
            case "join": server.join(w[1]); break;
            case "quit": server.quit(player(w[1]), null); break;
            case "tp":
                Player p = player(w[1]);
                p.teleport(new org.bukkit.Location(server.world, d(w[2]), d(w[3]), d(w[4]),
                        w.length > 6 ? (float) d(w[5]) : 0, w.length > 6 ? (float) d(w[6]) : 0));
                break;
            case "block": server.world.getBlockAt(i(w[1]), i(w[2]), i(w[3])).setType(Material.valueOf(w[4])); break;
            case "click": click(player(w[1]), Action.valueOf(w[2]), w.length > 5 ? server.world.getBlockAt(i(w[3]), i(w[4]), i(w[5])) : null); break;
            case "hit": hit(player(w[1]), player(w[2]), d(w[3])); break;
            case "swing":
                boolean seen = ProtocolLibrary.getProtocolManager().receiveClientPacket(player(w[1]), PacketType.Play.Client.ARM_ANIMATION);
                server.log(w[1] + "'s arm swing " + (seen ? "is seen by the others" : "was dropped"));
                break;
            case "drop": drop(player(w[1])); break;
            case "invclick": invclick(player(w[1]), i(w[2])); break;
            case "hunger":
                Player h = player(w[1]);
                if (!call(new FoodLevelChangeEvent(h, i(w[2])))) h.setFoodLevel(i(w[2]));
                server.log(w[1] + "'s food level is " + h.getFoodLevel());
                break;
            case "regen":
                Player r = player(w[1]);
                EntityRegainHealthEvent regain = new EntityRegainHealthEvent(r, d(w[2]), EntityRegainHealthEvent.RegainReason.valueOf(w[3]));
                if (!call(regain)) r.setHealth(Math.min(r.getMaxHealth(), r.getHealth() + regain.getAmount()));
                server.log(w[1] + "'s health is " + r.getHealth());
                break;
            case "wait": server.getScheduler().tick(i(w[1])); break;
            case "info": server.log(w.length > 1 ? info(player(w[1])) : info(server.world)); break;
            default: throw new IllegalArgumentException("unknown action " + w[0]);
        }
    }

    private void command(CommandSender sender, String[] w, int at) {
        String label = w[at].substring(1);
        PluginCommand c = commands.get(label);
        if (c == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else c.execute(sender, label, Arrays.copyOfRange(w, at + 1, w.length));
    }

    /** Fires the event and tells whether a listener cancelled it. */
    private boolean call(Event e) {
        server.getPluginManager().callEvent(e);
        return e instanceof Cancellable && ((Cancellable) e).isCancelled();
    }

    /** A right-click on a chest that no listener cancelled opens it, and the player takes what it holds. */
    private void click(Player p, Action action, Block block) {
        if (call(new PlayerInteractEvent(p, action, block)) || action != Action.RIGHT_CLICK_BLOCK || block.getType() != Material.CHEST) return;
        Inventory chest = ((Chest) block.getState()).getBlockInventory();
        PlayerInventory inv = p.getInventory();
        server.log(p.getName() + " opens the chest");
        for (int s = 0; s < chest.getSize(); s++) {
            ItemStack item = chest.getItem(s);
            if (item == null || item.getType() == Material.AIR) continue;
            int free = inv.getItemInHand().getType() == Material.AIR ? inv.getHeldItemSlot() : inv.firstEmpty();
            if (free < 0) break;
            inv.setItem(free, item);
            chest.setItem(s, null);
            server.log(p.getName() + " takes " + item);
        }
    }

    private void hit(Player attacker, Player victim, double damage) {
        EntityDamageByEntityEvent e = new EntityDamageByEntityEvent(attacker, victim, damage);
        if (!call(e)) victim.setHealth(Math.max(0, victim.getHealth() - e.getDamage()));
        server.log(victim.getName() + (e.isCancelled() ? " takes no damage" : " takes " + e.getDamage() + " damage") + ", health " + victim.getHealth());
    }

    private void drop(Player p) {
        ItemStack held = p.getItemInHand();
        boolean kept = call(new PlayerDropItemEvent(p, new Item(p.getLocation(), held)));
        if (!kept) p.setItemInHand(null);
        server.log(held + (kept ? " stayed in " + p.getName() + "'s hand" : " was dropped by " + p.getName()));
    }

    private void invclick(Player p, int slot) {
        ItemStack item = p.getInventory().getItem(slot);
        boolean kept = call(new InventoryClickEvent(item));
        if (!kept) p.getInventory().setItem(slot, null);
        server.log(item + (kept ? " stayed in slot " + slot : " was taken from slot " + slot));
    }

    private static String info(Player p) {
        StringBuilder s = new StringBuilder(p.getName() + " at " + p.getLocation() + "\n  health " + p.getHealth() + ", food " + p.getFoodLevel()
                + ", level " + p.getLevel() + ", exp " + p.getExp() + ", walk speed " + p.getWalkSpeed() + ", " + p.getGameMode()
                + "\n  effects " + p.getActivePotionEffects() + ", disguise " + DisguiseAPI.getDisguise(p) + ", metadata " + p.getMetadataKeys()
                + "\n  held " + p.getItemInHand() + ", compass target " + p.getCompassTarget() + ", sidebar " + p.getScoreboard().getObjective(DisplaySlot.SIDEBAR)
                + "\n  inventory");
        for (int i = 0; i < p.getInventory().getSize(); i++) if (p.getInventory().getItem(i) != null) s.append(" ").append(i).append(": ").append(p.getInventory().getItem(i));
        return s.toString();
    }

    private static String info(World w) {
        StringBuilder s = new StringBuilder("world: storm " + w.hasStorm() + ", thunder " + w.isThundering() + ", time " + w.getTime() + ", game rules " + w.gameRules);
        for (Map.Entry<String, Inventory> c : w.chests.entrySet()) {
            s.append("\n  chest at ").append(c.getKey()).append(":");
            for (int i = 0; i < c.getValue().getSize(); i++) if (c.getValue().getItem(i) != null) s.append(" ").append(i).append(": ").append(c.getValue().getItem(i));
        }
        s.append("\n  entities ").append(w.getEntities().size()).append(": ").append(w.getEntities());
        return s.toString();
    }

    private static int i(String s) { return Integer.parseInt(s); }
    private static double d(String s) { return Double.parseDouble(s); }
}
