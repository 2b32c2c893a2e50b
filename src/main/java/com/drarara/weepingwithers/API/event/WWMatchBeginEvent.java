package com.drarara.weepingwithers.API.event;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a round starts. The player limits are stored as passed in, with no check that the
 * minimum is at most the maximum.
 */
public final class WWMatchBeginEvent extends Event {
    /**
     * Default Bukkit private HandlerList
     * @see org.bukkit.event.HandlerList
     */
    private static final HandlerList handlers = new HandlerList();
    private final int minplayers;
    private final int maxplayers;

    /**
     * Constructor class for a new Event that fires when the round starts.
     * @param minplayers Minimum players needed
     * @param maxplayers Max players reached
     */
    public WWMatchBeginEvent(int minplayers, int maxplayers) {
        this.minplayers = minplayers;
        this.maxplayers = maxplayers;
    }

    /**
     * Minimum players needed for this game
     * @return int minplayers
     */
    public int getMinPlayers() {
        return minplayers;
    }

    /**
     * Maximum players set for this game
     * @return int maxplayers
     */
    public int getMaxPlayers() {
        return maxplayers;
    }

    /**
     * Default Bukkit handlers
     * @return Static HandlerList (handlers)
     */
    public HandlerList getHandlers() {
        // Bukkit finds listeners through the static getHandlerList, so both accessors must return
        // this same list.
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
