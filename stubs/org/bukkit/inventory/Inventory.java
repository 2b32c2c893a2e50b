// Stand-in for Bukkit's Inventory: a row of slots; an empty slot holds null or air.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] items;

    public Inventory(int size) { items = new ItemStack[size]; }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public void clear() { Arrays.fill(items, null); }

    public int firstEmpty() {
        for (int i = 0; i < items.length; i++) if (items[i] == null || items[i].getType() == Material.AIR) return i;
        return -1;
    }

    /**
     * Each stack takes one empty slot whole; Bukkit first merges into like stacks.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) left.put(i, add[i]);
            else items[slot] = add[i];
        }
        return left;
    }

    public boolean contains(Material type) {
        for (ItemStack i : items) if (i != null && i.getType() == type) return true;
        return false;
    }

    /**
     * Matches by identity; Bukkit removes every equal stack.
     */
    public void remove(ItemStack item) {
        for (int i = 0; i < items.length; i++) if (items[i] == item) items[i] = null;
    }
}
