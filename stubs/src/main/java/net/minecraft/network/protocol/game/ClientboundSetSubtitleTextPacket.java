// Stand-in for Minecraft's ClientboundSetSubtitleTextPacket: the subtitle shown on a player's screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetSubtitleTextPacket(Component text) {
        this.text = text;
    }

    /** The subtitle text. */
    public Component getText() {
        return text;
    }
}
