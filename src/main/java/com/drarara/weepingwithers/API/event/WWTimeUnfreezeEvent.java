/*
 * Carries the remaining time with an unfreeze notice that Bukkit listeners can read and cancel,
 * using one static handler list.
 */
package com.drarara.weepingwithers.API.event;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class WWTimeUnfreezeEvent extends Event implements Cancellable {
    /**
     * Default Bukkit HandlerList
     */
    public static final HandlerList handlerlist = new HandlerList();
    private boolean cancelled;
    private int timeLeft;

    public WWTimeUnfreezeEvent(int timeLeft) {
        this.timeLeft = timeLeft;
        cancelled = false;
    }

    @Override
    public HandlerList getHandlers() {
        return handlerlist;
    }

    /**
     * Bukkit looks up this static method by reflection when listeners register, so it must return
     * the same list as getHandlers.
     */
    public static HandlerList getHandlerList() {
        return handlerlist;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean b) {
        cancelled = b;
    }

    public int getTimeLeft() {
        return timeLeft;
    }
}
