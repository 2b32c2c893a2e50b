// Stand-in for Bukkit's InventoryClickEvent: a click on one slot of a player's inventory.
package org.bukkit.event.inventory;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event implements Cancellable {
    private final ItemStack current;
    private boolean cancelled;

    public InventoryClickEvent(ItemStack current) { this.current = current; }

    public ItemStack getCurrentItem() { return current; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
