// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's server-side connection; links itself to the player and keeps the packets sent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

    private final List<Packet<?>> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        // Server and connection are ignored; nothing reaches a network.
        player.f_8906_ = this;
    }

    /** send: the packet is kept, in order, for the client side to read. */
    public void m_9829_(Packet<?> packet) {
        synchronized (sent) {
            sent.add(packet);
        }
    }

    /** Takes the packets sent since the last call, oldest first. */
    public List<Packet<?>> drainSentPackets() {
        synchronized (sent) {
            List<Packet<?>> out = List.copyOf(sent);
            sent.clear();
            return out;
        }
    }
}
