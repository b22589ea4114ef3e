// Stand-in for Minecraft's WritableRegistry: a registry values can be added to.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface WritableRegistry<T> extends Registry<T> {
    /** register */
    Holder.Reference<T> m_255290_(ResourceKey<T> key, T value, Object lifecycle);
}
