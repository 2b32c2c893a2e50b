// Stand-in for ProtocolLib's PacketType: the packet the plugin listens for.
package com.comphenix.protocol;

public class PacketType {
    public static class Play {
        public static class Client {
            public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION");
        }
    }

    private final String name;

    private PacketType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
