// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket: the fade-in, stay and fade-out of titles (not kept: the client shows titles at once).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
    }
}
