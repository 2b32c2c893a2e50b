// Stand-in for Bukkit's HandlerList: an event type's handlers; the stand-in PluginManager keeps them itself.
package org.bukkit.event;

public class HandlerList {
}
