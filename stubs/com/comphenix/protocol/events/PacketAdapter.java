// Stand-in for ProtocolLib's PacketAdapter: a packet listener for some packet types.
package com.comphenix.protocol.events;

import java.util.Arrays;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {
    private final PacketType[] types;

    public PacketAdapter(Plugin plugin, ListenerPriority priority, PacketType... types) { this.types = types; }

    public boolean listensTo(PacketType type) { return Arrays.asList(types).contains(type); }

    public void onPacketReceiving(PacketEvent event) { }
}
