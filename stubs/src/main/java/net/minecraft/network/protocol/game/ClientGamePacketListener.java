// Stand-in for Minecraft's ClientGamePacketListener: the client side of play packets the mod's code produces.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/**
 * Declares no handlers, unlike Minecraft's.
 */
public interface ClientGamePacketListener extends PacketListener {
}
