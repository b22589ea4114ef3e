// Stand-in for Minecraft's DefaultedMappedRegistry: unknown ids and values fall back to the default entry (air, pig...).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    private T defaultValue() {
        return super.m_7745_(defaultKey);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = super.m_7981_(value);
        return id == null ? defaultKey : id;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        T value = super.m_7745_(id);
        return value == null ? defaultValue() : value;
    }

    @Override
    public T m_7942_(int id) {
        T value = super.m_7942_(id);
        return value == null ? defaultValue() : value;
    }

    @Override
    public int m_7447_(T value) {
        int id = super.m_7447_(value);
        return id == -1 ? super.m_7447_(defaultValue()) : id;
    }
}
