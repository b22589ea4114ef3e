// Stand-in for Minecraft's Nameable: an object with a name and an optional custom name.
package net.minecraft.world;

import org.jetbrains.annotations.Nullable;

import net.minecraft.network.chat.Component;

public interface Nameable {
    /** getName */
    Component m_7755_();

    /** hasCustomName */
    default boolean m_8077_() {
        return m_7770_() != null;
    }

    /** getDisplayName */
    default Component m_5446_() {
        return m_7755_();
    }

    /** getCustomName */
    @Nullable
    default Component m_7770_() {
        return null;
    }
}
