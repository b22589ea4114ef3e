// Stand-in for Minecraft's PacketListener: the side that handles the packets of a connection.
package net.minecraft.network;

/**
 * Empty here, unlike the game's interface, which declares handler methods.
 */
public interface PacketListener {
}
