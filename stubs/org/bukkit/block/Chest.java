// Stand-in for Bukkit's Chest: the chest's inventory lives in its World.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class Chest extends BlockState {
    Chest(Block block) { super(block); }

    public Inventory getBlockInventory() { return block.world.chests.get(block.key()); }
}
