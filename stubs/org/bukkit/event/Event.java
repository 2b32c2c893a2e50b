// Stand-in for Bukkit's Event: the stand-in PluginManager hands events by type, so handler lists stay empty.
package org.bukkit.event;

public abstract class Event {
    public HandlerList getHandlers() { return null; }
}
