// Stand-in for Bukkit's EntityRegainHealthEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityRegainHealthEvent extends Event implements Cancellable {
    /**
     * Only three of Bukkit's regain reasons are defined here.
     */
    public enum RegainReason { REGEN, SATIATED, EATING }

    private final Entity entity;
    private final RegainReason reason;
    private double amount;
    private boolean cancelled;

    public EntityRegainHealthEvent(Entity entity, double amount, RegainReason reason) {
        this.entity = entity;
        this.amount = amount;
        this.reason = reason;
    }

    public Entity getEntity() { return entity; }
    public RegainReason getRegainReason() { return reason; }
    public double getAmount() { return amount; }
    public void setAmount(double amount) { this.amount = amount; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
