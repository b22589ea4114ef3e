// Stand-in for Minecraft's PacketListener: the side that handles the packets of a connection.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public interface PacketListener {
    /** onDisconnect */
    default void m_7026_(Component reason) {
    }
}
