// Stand-in for ProtocolLib's ProtocolManager: keeps the packet listeners and hands them the packets players send.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.entity.Player;

public class ProtocolManager {
    private final List<PacketAdapter> listeners = new ArrayList<>();

    public void addPacketListener(PacketAdapter listener) { listeners.add(listener); }

    public boolean receiveClientPacket(Player sender, PacketType type) {
        PacketEvent event = new PacketEvent(sender, type);
        for (PacketAdapter l : listeners) if (l.listensTo(type)) l.onPacketReceiving(event);
        return !event.isCancelled();
    }
}
