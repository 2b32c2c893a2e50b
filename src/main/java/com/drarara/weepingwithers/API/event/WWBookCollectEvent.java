package com.drarara.weepingwithers.API.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * Fired when a player collects a book. It is not cancellable, so listeners can only read the book,
 * the player and whether the book backfired.
 */
public final class WWBookCollectEvent extends Event {
    /**
     * Default Bukkit private HandlerList
     */
    private static final HandlerList handlers = new HandlerList();
    private final ItemStack book;
    private final Player player;
    private final boolean backfire;

    /**
     * Constructor class for an Event that fires when a book is collected.
     * @param book The book that was collected
     * @param player The associated player
     * @param backfired Did the book backfire?
     */
    public WWBookCollectEvent(ItemStack book, Player player, boolean backfired) {
        this.book = book;
        this.player = player;
        this.backfire = backfired;
    }

    /**
     * A boolean for if the book backfired
     * @return Did the book backfire? (true = yes, false = no)
     */
    public Boolean getBackfired() {
        // The primitive field is boxed on return, so this never returns null.
        return backfire;
    }

    /**
     * Associated player with this event
     * @return Player who collected the book
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * The collected book
     * @return ItemStack item
     */
    public ItemStack getBook() {
        return book;
    }

    /**
     * Default Bukkit handlers
     * @return Static HandlerList (handlers)
     */
    public HandlerList getHandlers() {
        return handlers;
    }

    /**
     * Default Bukkit handlers, static form
     * @return Static HandlerList (handlers)
     */
    public static HandlerList getHandlerList() {
        return handlers;
    }
}
