// Stand-in for Bukkit's PlayerInventory: 36 slots and a held slot in the hotbar.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private int held;

    public PlayerInventory() { super(36); }

    public int getHeldItemSlot() { return held; }
    public void setHeldItemSlot(int slot) { held = slot; }
    public void setItemInHand(ItemStack item) { setItem(held, item); }

    public ItemStack getItemInHand() {
        ItemStack i = getItem(held);
        return i == null ? new ItemStack(Material.AIR) : i;
    }
}
