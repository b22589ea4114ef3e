// Stand-in for Forge's ForgeRegistry: the IForgeRegistry over a registry's storage, with id aliases.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final MappedRegistry<V> storage;

    /** A Forge view over a registry's storage (vanilla registries share theirs). */
    @SuppressWarnings("unchecked")
    public ForgeRegistry(Registry<V> storage) {
        this.storage = (MappedRegistry<V>) storage;
        RegistryManager.ACTIVE.add(this);
    }

    /** The registry whose storage this view uses. */
    public Registry<V> vanilla() {
        return storage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public ResourceKey<Registry<V>> getRegistryKey() {
        return (ResourceKey<Registry<V>>) storage.m_123023_();
    }

    @Override
    public ResourceLocation getRegistryName() {
        return storage.m_123023_().m_135782_();
    }

    @Override
    public void register(ResourceLocation key, V value) {
        storage.register(ResourceKey.m_135785_(storage.m_123023_(), key), value);
    }

    /** Makes the old id resolve to the value registered under the new one. */
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        storage.addAlias(from, to);
    }

    @Override
    public boolean containsKey(ResourceLocation key) {
        return key != null && storage.m_7804_(storage.resolveAlias(key));
    }

    @Override
    public V getValue(ResourceLocation key) {
        return storage.m_7745_(key);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return storage.m_7981_(value);
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        return storage.m_6579_();
    }

    @Override
    public Iterator<V> iterator() {
        return storage.iterator();
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + getRegistryName() + "]";
    }
}
