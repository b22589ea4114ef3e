// Stand-in: net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket (to be filled).
package net.minecraft.network.protocol.game;

public class ClientboundSetTitlesAnimationPacket {
}
