package com.drarara.weepingwithers.API.event;

import com.drarara.weepingwithers.handlers.TeamHandler;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired when a player is moved to a team. It carries the team, the player, the cause and the
 * player who caused the change.
 */
public final class WWPlayerChangeTeamEvent extends Event {
    /**
     * A simple enum that stores the causes of a team change.
     */
    public enum TeamChangeCause {
        /**
         * OTHER covers any change that did not come from a death and was not forced.
         */
        DEATH,
        FORCED,
        OTHER
    }

    /**
     * Default Bukkit private HandlerList
     * @see org.bukkit.event.HandlerList
     */
    private static final HandlerList handlers = new HandlerList();
    private final TeamHandler.Team team;
    private final Player player;
    /**
     * Stored as given with no null check, so listeners should not assume a causing player exists.
     */
    private final Player causer;
    private final TeamChangeCause cause;

    public WWPlayerChangeTeamEvent(TeamHandler.Team team, Player player, Player causer, TeamChangeCause cause) {
        this.team = team;
        this.player = player;
        this.cause = cause;
        this.causer = causer;
    }

    public Player getPlayer() {
        return player;
    }

    public TeamChangeCause getTeamChangeCause() {
        return cause;
    }

    public Player getCauser() {
        return causer;
    }

    public TeamHandler.Team getTeam() {
        return team;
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
