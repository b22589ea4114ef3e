// Stand-in for Minecraft's Connection: one end of a client-server link, in memory; the packets sent are kept in order.
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

public class Connection {
    private final PacketFlow receiving;
    private final List<Packet<?>> sent = new ArrayList<>();

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    /** getReceiving: the direction of the packets this end receives */
    public PacketFlow m_178313_() {
        return receiving;
    }

    /** send */
    public void m_129512_(Packet<?> packet) {
        synchronized (sent) {
            sent.add(packet);
        }
    }

    /** The packets sent so far, oldest first. */
    public List<Packet<?>> sentPackets() {
        synchronized (sent) {
            return List.copyOf(sent);
        }
    }
}
