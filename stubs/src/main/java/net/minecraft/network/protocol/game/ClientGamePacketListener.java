// Stand-in: net.minecraft.network.protocol.game.ClientGamePacketListener (to be filled).
package net.minecraft.network.protocol.game;

public class ClientGamePacketListener {
}
