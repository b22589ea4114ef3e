// Stand-in for Forge's RegistryManager: finds the Forge registry (or the vanilla one) for a registry key.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();

    synchronized void add(ForgeRegistry<?> registry) {
        registries.put(registry.getRegistryName(), registry);
    }

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.get(key.m_135782_());
    }

    /** The storage behind a registry key: Forge's registry, else the built-in one, else null. */
    @SuppressWarnings("unchecked")
    <V> Registry<V> storage(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistries.init();
        ForgeRegistry<V> forge = getRegistry(key);
        if (forge != null) {
            return forge.vanilla();
        }
        return (Registry<V>) BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
    }

    synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(registries.values());
    }
}
