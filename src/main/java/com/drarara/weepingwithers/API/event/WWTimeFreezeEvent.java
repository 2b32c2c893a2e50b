package com.drarara.weepingwithers.API.event;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Cancellable and starts uncancelled. Besides the cancel flag, lastFreeze is the only value
 * listeners can change; timeLeft is fixed when the event is built.
 */
public class WWTimeFreezeEvent extends Event implements Cancellable {
    /**
     * Default Bukkit private HandlerList
     * @see org.bukkit.event.HandlerList
     */
    private static final HandlerList handlers = new HandlerList();
    private int lastFreeze;
    private int timeLeft;
    private boolean cancelled;

    /**
     * Constructor class for a new event that fires when the freeze event is called
     */
    public WWTimeFreezeEvent(int timeLeft, int lastFreeze) {
        this.timeLeft = timeLeft;
        this.lastFreeze = lastFreeze;
        cancelled = false;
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

    public int getTimeLeft() {
        return timeLeft;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }

    public int getLastFreeze() {
        return lastFreeze;
    }

    /**
     * Lets a listener replace the value passed in at construction.
     */
    public void setLastFreeze(int lastFreeze) {
        this.lastFreeze = lastFreeze;
    }
}
