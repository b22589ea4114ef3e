// Stand-in for Minecraft's ClientGamePacketListener: the client side of play packets the mod's code produces.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    /** handleBlockEntityData */
    void m_7545_(ClientboundBlockEntityDataPacket packet);

    /** setTitleText */
    void m_142442_(ClientboundSetTitleTextPacket packet);

    /** setSubtitleText */
    void m_142182_(ClientboundSetSubtitleTextPacket packet);

    /** setTitlesAnimation */
    void m_142185_(ClientboundSetTitlesAnimationPacket packet);
}
