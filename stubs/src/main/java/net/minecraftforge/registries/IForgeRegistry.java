// Stand-in for Forge's IForgeRegistry: Forge's view of a registry (lookups by id and value, entries).
package net.minecraftforge.registries;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();

    ResourceLocation getRegistryName();

    void register(ResourceLocation key, V value);

    boolean containsKey(ResourceLocation key);

    /** The value under the id; for a defaulted registry the default value when absent, else null. */
    V getValue(ResourceLocation key);

    /** The id of the value; for a defaulted registry the default id when absent, else null. */
    ResourceLocation getKey(V value);

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
