// Stand-in for Bukkit's ItemStack: a material, an amount and item meta (book meta for written books).
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() { return type; }

    /**
     * Gives the stored meta itself, not a copy as Bukkit does, so edits apply without setItemMeta.
     */
    public ItemMeta getItemMeta() {
        if (meta == null && type != Material.AIR) meta = type == Material.WRITTEN_BOOK ? new BookMeta() : new ItemMeta();
        return meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    @Override
    public String toString() {
        return type + (amount == 1 ? "" : " x" + amount) + (meta == null || meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"");
    }
}
