// Stand-in for Bukkit's FoodLevelChangeEvent.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final Entity entity;
    /**
     * There is no setter here; Bukkit lets handlers change the new level.
     */
    private final int level;
    private boolean cancelled;

    public FoodLevelChangeEvent(Entity entity, int level) {
        this.entity = entity;
        this.level = level;
    }

    public Entity getEntity() { return entity; }
    public int getFoodLevel() { return level; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
