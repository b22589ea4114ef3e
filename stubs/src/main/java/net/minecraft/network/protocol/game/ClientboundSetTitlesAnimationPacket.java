// Stand-in for Minecraft's ClientboundSetTitlesAnimationPacket: fade-in, stay and fade-out ticks of titles.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitlesAnimationPacket implements Packet<ClientGamePacketListener> {
    private final int fadeIn;
    private final int stay;
    private final int fadeOut;

    public ClientboundSetTitlesAnimationPacket(int fadeIn, int stay, int fadeOut) {
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.writeInt(fadeIn);
        buf.writeInt(stay);
        buf.writeInt(fadeOut);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_142185_(this);
    }

    /** Fade-in ticks. */
    public int getFadeIn() {
        return fadeIn;
    }

    /** Stay ticks. */
    public int getStay() {
        return stay;
    }

    /** Fade-out ticks. */
    public int getFadeOut() {
        return fadeOut;
    }
}
