// Stand-in: net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket (to be filled).
package net.minecraft.network.protocol.game;

public class ClientboundSetTitleTextPacket {
}
