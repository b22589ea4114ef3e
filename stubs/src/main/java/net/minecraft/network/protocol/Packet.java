// Stand-in for Minecraft's Packet: a message that writes itself to a buffer and is handled by a listener.
package net.minecraft.network.protocol;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    /** write */
    void m_5779_(FriendlyByteBuf buf);

    /** handle */
    void m_5797_(T listener);

    /** isSkippable */
    default boolean m_6588_() {
        return false;
    }
}
