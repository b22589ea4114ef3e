// Stand-in for Minecraft's ClientboundSetTitleTextPacket: the title shown on a player's screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) {
        this.text = text;
    }

    @Override
    public void m_5779_(FriendlyByteBuf buf) {
        buf.m_130070_(text.getString());
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.m_142442_(this);
    }

    /** The title text. */
    public Component getText() {
        return text;
    }
}
