/*
 * Handles the /ww admin command: players set the lobby, add, delete and list spawn points, and get
 * a chest-designator item, while any sender may reload the config. The first argument picks the
 * action and, for spawns, the second and third pick the spawn type and action. Spawn and lobby
 * locations are written as serialized strings under WeepingWithers.Settings in the plugin config
 * and saved to disk at once. Successful actions return true; errors, help and unmatched cases fall
 * through to return false.
 */
package com.drarara.weepingwithers.commands;

import com.drarara.weepingwithers.core.WeepingWithers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class WWCmd implements CommandExecutor {
    /**
     * Copied from the static WeepingWithers.plugin when the executor is built, so that field must
     * already be set by then or this stays null.
     */
    public WeepingWithers plugin = WeepingWithers.plugin;

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Non-players get past this check only with "reload" as the first argument, which leads
        // straight to the reload branch, so the Player casts below only ever see players.
        if (cs instanceof Player || (args.length >= 1 && args[0].equalsIgnoreCase("reload"))) {
            if (args.length >= 1) {
                if (args[0].equalsIgnoreCase("spawns")) {
                    Player p = (Player) cs;
                    if (args.length >= 2) {
                        if (args[1].equalsIgnoreCase("lobby")) {
                            // Overwrites any earlier lobby; Prefs.initPrefs splits this string on
                            // & and /, so the serializer's format must match that parse.
                            plugin.getConfig().set("WeepingWithers.Settings.Lobby",
                                    plugin.getLocationUtils().serializeLocation(p.getLocation()));
                            p.sendMessage(WeepingWithers.Prefix + "§3Info: §aLobby set.");
                            plugin.saveConfig();
                            return true;
                        } else if (args[1].equalsIgnoreCase("pspawn")) {
                            if (args.length >= 3) {
                                // Starts empty so the first "set" still works when the Spawns key
                                // is absent; the key is then created.
                                List<String> spawns = new ArrayList<>();
                                if (plugin.getConfig().contains("WeepingWithers.Settings.Spawns")) {
                                    spawns = plugin.getConfig().getStringList("WeepingWithers.Settings.Spawns");
                                }
                                if (args[2].equalsIgnoreCase("set")) {
                                    // No duplicate check: running "set" twice on one block stores
                                    // two entries, and a later "del" there removes both.
                                    spawns.add(plugin.getLocationUtils().serializeLocation(p.getLocation()));
                                    plugin.getConfig().set("WeepingWithers.Settings.Spawns", spawns);
                                    plugin.saveConfig();
                                    p.sendMessage(WeepingWithers.Prefix + "§3Info: §6Spawn set.");
                                    return true;
                                } else if (args[2].equalsIgnoreCase("del")) {
                                    boolean deleted = false;
                                    if (plugin.getConfig().contains("WeepingWithers.Settings.Spawns")) {
                                        spawns = plugin.getConfig().getStringList("WeepingWithers.Settings.Spawns");
                                    }
                                    // Iterate over a copy so matching spawns can be removed from the list
                                    for (String spawn : new ArrayList<>(spawns)) {
                                        int[] list = plugin.getLocationUtils().getXYZAsList(spawn);
                                        // Matches on the world and the block coordinates. Every spawn
                                        // at this block is removed, and each removal sends its own
                                        // message and saves.
                                        if (spawn.split("&")[0].equals(p.getWorld().getName()) && (p.getLocation().getBlockX() == list[0]) && (p.getLocation().getBlockY() == list[1]) && (p.getLocation().getBlockZ() == list[2])) {
                                            spawns.remove(spawn);
                                            p.sendMessage(WeepingWithers.Prefix + "§3Info: §6Spawn deleted.");
                                            plugin.getConfig().set("WeepingWithers.Settings.Spawns", spawns);
                                            plugin.saveConfig();
                                            deleted = true;
                                        }
                                    }
                                    // With no match, the error below is sent and the method falls
                                    // through to return false, so the usage text follows it.
                                    if (deleted)
                                        return true;
                                    p.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6No spawn at your location found!");
                                } else {
                                    cs.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6Unknown action! (Use \"set\" or \"del\")");
                                }
                            } else {
                                p.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6Too few arguments!");
                            }
                        } else if (args[1].equalsIgnoreCase("list")) {
                            // num counts every list entry, strings or not, so the numbers show
                            // list positions: entries [string, 5, string] print as Spawn 1 and
                            // Spawn 3.
                            int num = 0;
                            boolean listed = false;
                            if (plugin.getConfig().contains("WeepingWithers.Settings.Spawns")) {
                                for (Object s : plugin.getConfig().getList("WeepingWithers.Settings.Spawns")) {
                                    num++;
                                    if (s instanceof String) {
                                        String str = (String) s;
                                        p.sendMessage(WeepingWithers.Prefix + "§3Spawn " + num + ": §a" + plugin.getLocationUtils().strFormat(str));
                                        listed = true;
                                    }
                                }
                                // A Spawns key holding no strings prints nothing, not even the
                                // warning, and ends in return false.
                                if (listed) {
                                    return true;
                                }
                            } else {
                                p.sendMessage(WeepingWithers.Prefix + "§eWarning: §3No spawns located!");
                            }
                        } else {
                            cs.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6Unknown spawn-type/action! Check your arguments.");
                        }
                    } else {
                        p.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6Too few arguments!");
                    }
                } else if (args[0].equalsIgnoreCase("setchests")) {
                    Player p = (Player) cs;
                    ItemStack is = new ItemStack(Material.DIAMOND_SPADE, 1);
                    ItemMeta meta = is.getItemMeta();
                    // The display name with its § colour codes is the only thing that sets this
                    // shovel apart from a plain one.
                    meta.setDisplayName("§3§l§oExplorer Chest Designator");
                    is.setItemMeta(meta);
                    p.sendMessage(WeepingWithers.Prefix + "§aRight click§6 with this item to add an Explorer Chest, §aleft click §6to remove it as an Explorer Chest.");
                    // If the inventory is full, addItem hands back the leftover instead of placing
                    // it; that result is ignored and true is still returned.
                    p.getInventory().addItem(is);
                    return true;
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // Rereads the file into getConfig(); values already copied out, such as the
                    // Locations Prefs holds, are not changed by this call.
                    plugin.reloadConfig();
                    cs.sendMessage(WeepingWithers.Prefix + "§aConfig reloaded.");
                    return true;
                } else {
                    // Any unknown first argument shows this list, then falls through to return
                    // false.
                    cs.sendMessage("§3--- §bHELP: §3---");
                    cs.sendMessage("§3- §b/ww spawns (pspawn:lobby) (set:del)");
                    cs.sendMessage("§3- §b/ww spawns (list)");
                    cs.sendMessage("§3- §b/ww setchests");
                    cs.sendMessage("§3- §b/ww reload");
                }
            } else {
                cs.sendMessage(WeepingWithers.Prefix + "§4ERROR: §6Too few arguments!");
            }
        } else {
            cs.sendMessage(WeepingWithers.Prefix + "§cYou can't do anything else except reload the config if you're not a player.");
        }
        // Help also reaches this line, and returning false makes Bukkit send the command's usage
        // text.
        return false;
    }
}
