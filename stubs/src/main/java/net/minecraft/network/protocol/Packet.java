// Stand-in for Minecraft's Packet: a message that writes itself to a buffer and is handled by a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

/**
 * Declares no write or handle methods, unlike Minecraft's Packet.
 */
public interface Packet<T extends PacketListener> {
}
