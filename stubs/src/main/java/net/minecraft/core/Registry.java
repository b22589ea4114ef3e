// Stand-in for Minecraft's Registry: id <-> value lookups, numeric ids, holders and tags of one registry.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Besides the game's lookups, every registry keeps its tags as sets of values
 * ({@link #tagContains}, {@link #addToTag}, {@link #tagValues}); vanilla holder classes and the
 * data tag loader ({@link net.minecraft.tags.TagLoader}) fill them.
 */
public interface Registry<T> extends Iterable<T> {
    /** key: the key of this registry */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** getKey: the id of a value, or null (the default id for defaulted registries) */
    ResourceLocation m_7981_(T value);

    /** getResourceKey */
    Optional<ResourceKey<T>> m_7854_(T value);

    /** getId: the numeric id of a value, -1 if absent */
    int m_7447_(T value);

    /** byId */
    T m_7942_(int id);

    /** get */
    T m_7745_(ResourceLocation id);

    /** get */
    T m_6246_(ResourceKey<T> key);

    /** containsKey */
    boolean m_7804_(ResourceLocation id);

    /** containsKey */
    boolean m_142003_(ResourceKey<T> key);

    /** registryKeySet */
    Set<ResourceKey<T>> m_214010_();

    /** entrySet */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();

    /** stream */
    Stream<T> m_123024_();

    /** getHolder */
    Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key);

    /** getHolderOrThrow */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }

    /** wrapAsHolder */
    Holder<T> m_263177_(T value);

    /** getTagOrEmpty */
    Iterable<Holder<T>> m_206058_(TagKey<T> tag);

    // ---- tag storage (stand-in helpers) ----

    /** True when the value is in the tag. */
    boolean tagContains(TagKey<T> tag, T value);

    /** The values of a tag, empty if unknown. */
    Set<T> tagValues(TagKey<T> tag);

    /** Adds values to a tag, creating it. */
    void addToTag(TagKey<T> tag, Iterable<? extends T> values);

    /** The tags a value is in. */
    Stream<TagKey<T>> tagsOf(T value);

    /** register: adds a value under an id to a writable registry. */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        return m_194579_(registry, ResourceKey.m_135785_(registry.m_123023_(), id), value);
    }

    /** register */
    static <V, T extends V> T m_122961_(Registry<V> registry, String id, T value) {
        return m_122965_(registry, new ResourceLocation(id), value);
    }

    /** register */
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) {
        ((MappedRegistry<V>) registry).register(key, value);
        return value;
    }

    /** registerForHolder */
    static <T> Holder.Reference<T> m_263176_(Registry<T> registry, ResourceLocation id, T value) {
        return ((MappedRegistry<T>) registry).register(ResourceKey.m_135785_(registry.m_123023_(), id), value);
    }
}
