// Stand-in for Minecraft's Connection: one end of a client-server link, in memory (the mod sends nothing through it).
package net.minecraft.network;

import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    /**
     * Ignores the flow; Minecraft stores it.
     */
    public Connection(PacketFlow receiving) {
    }
}
