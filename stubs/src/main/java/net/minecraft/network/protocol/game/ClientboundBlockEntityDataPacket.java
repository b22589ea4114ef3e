// Stand-in: net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket (to be filled).
package net.minecraft.network.protocol.game;

public class ClientboundBlockEntityDataPacket {
}
