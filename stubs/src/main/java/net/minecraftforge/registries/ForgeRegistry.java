// Stand-in for Forge's ForgeRegistry: the IForgeRegistry over a registry's storage, with id aliases.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.DefaultedRegistry;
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
    public void register(String key, V value) {
        register(new ResourceLocation(key), value);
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
    public boolean containsValue(V value) {
        return storage.m_7854_(value).isPresent();
    }

    @Override
    public boolean isEmpty() {
        return storage.m_13562_() == 0;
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
    public ResourceLocation getDefaultKey() {
        return storage instanceof DefaultedRegistry<?> d ? d.m_122315_() : null;
    }

    @Override
    public Optional<ResourceKey<V>> getResourceKey(V value) {
        return storage.m_7854_(value);
    }

    @Override
    public Set<ResourceLocation> getKeys() {
        return storage.m_6566_();
    }

    @Override
    public Collection<V> getValues() {
        List<V> values = storage.m_123024_().toList();
        return values;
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
