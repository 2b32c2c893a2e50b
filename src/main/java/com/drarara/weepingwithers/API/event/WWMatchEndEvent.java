package com.drarara.weepingwithers.API.event;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class WWMatchEndEvent extends Event {
    /**
     * Default Bukkit private HandlerList
     * @see org.bukkit.event.HandlerList
     */
    private static final HandlerList handlers = new HandlerList();
    /**
     * These lists are public and mutable, and the getters return them directly, so any listener
     * can change them.
     */
    public final ArrayList<UUID> winners = new ArrayList<>();
    public final ArrayList<UUID> losers = new ArrayList<>();

    /**
     * Constructor class for a new event that fires when the game ends.
     * @param winners List of winners
     * @param losers List of the losers
     */
    public WWMatchEndEvent(ArrayList<UUID> winners, ArrayList<UUID> losers) {
        // A null argument leaves that list empty instead of failing. The entries are copied, so
        // later changes to the caller's lists do not show here.
        if (winners != null) {
            this.winners.addAll(winners);
        }
        if (losers != null) {
            this.losers.addAll(losers);
        }
    }

    /**
     * List of the winners of this match
     * @return ArrayList<UUID> of winners
     */
    public ArrayList<UUID> getWinners() {
        return winners;
    }

    /**
     * List of the losers of this match
     * @return ArrayList<UUID> of the losers
     */
    public ArrayList<UUID> getLosers() {
        return losers;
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
