// Stand-in: net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket (to be filled).
package net.minecraft.network.protocol.game;

public class ClientboundSetSubtitleTextPacket {
}
