// Stand-in for Bukkit's Item: a dropped item stack.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private final ItemStack stack;

    public Item(Location at, ItemStack stack) {
        super(at, UUID.randomUUID());
        this.stack = stack;
    }

    public ItemStack getItemStack() { return stack; }
}
