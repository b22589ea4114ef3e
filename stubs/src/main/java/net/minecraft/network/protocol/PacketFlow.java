// Stand-in for Minecraft's PacketFlow: which way a packet travels.
package net.minecraft.network.protocol;

/**
 * Only SERVERBOUND here; Minecraft's PacketFlow also has CLIENTBOUND.
 */
public enum PacketFlow {
    SERVERBOUND;
}
