// Stand-in for Minecraft's MappedRegistry: the storage of a registry (ids, numeric ids, holders, aliases, tags).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Adds a value under a key; a second value under the same key replaces the first (as Forge's
     * override), keeping its numeric id.
     */
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        // A null value throws IllegalArgumentException here, where vanilla's null check throws
        // NullPointerException, and this stub keeps no frozen state, so registering succeeds at
        // any time, unlike vanilla, which throws once the registry is frozen.
        if (value == null) {
            throw new IllegalArgumentException("Null value for " + entryKey + " in " + key);
        }
        Holder.Reference<T> old = byKey.get(entryKey);
        Holder.Reference<T> ref = new Holder.Reference<>(this, entryKey, value);
        if (old != null) {
            byValue.remove(old.m_203334_());
            byId.set(byId.indexOf(old), ref);
        } else {
            byId.add(ref);
        }
        byValue.put(value, ref);
        byLocation.put(entryKey.m_135782_(), ref);
        byKey.put(entryKey, ref);
        return ref;
    }

    /** Makes {@code from} resolve to the value registered under {@code to}. */
    public synchronized void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) {
            aliases.put(from, to);
        }
    }

    /** The id an alias chain ends at (the id itself when it is no alias). */
    public synchronized ResourceLocation resolveAlias(ResourceLocation id) {
        int hops = 0;
        while (id != null && !byLocation.containsKey(id) && aliases.containsKey(id) && hops++ < 16) {
            id = aliases.get(id);
        }
        return id;
    }

    private Holder.Reference<T> find(ResourceLocation id) {
        return id == null ? null : byLocation.get(resolveAlias(id));
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.m_205785_().m_135782_();
    }

    @Override
    public Optional<ResourceKey<T>> m_7854_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? Optional.empty() : Optional.of(ref.m_205785_());
    }

    @Override
    public int m_7447_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? -1 : byId.indexOf(ref);
    }

    @Override
    public T m_7942_(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).m_203334_() : null;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = find(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public T m_6246_(ResourceKey<T> entryKey) {
        // Only the location of the key is used, with aliases followed, so a key of another
        // registry with the same location still finds a value; vanilla looks up the exact key in
        // its key map.
        return entryKey == null ? null : m_7745_(entryKey.m_135782_());
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byLocation.containsKey(id);
    }

    @Override
    public boolean m_142003_(ResourceKey<T> entryKey) {
        return byKey.containsKey(entryKey);
    }

    @Override
    public Set<ResourceKey<T>> m_214010_() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Map<ResourceKey<T>, T> out = new LinkedHashMap<>();
        byKey.forEach((k, ref) -> out.put(k, ref.m_203334_()));
        return Collections.unmodifiableSet(out.entrySet());
    }

    @Override
    public Stream<T> m_123024_() {
        return byId.stream().map(Holder.Reference::m_203334_);
    }

    @Override
    public Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> entryKey) {
        // As in m_6246_, only the location counts here, unlike vanilla's lookup by the exact key.
        return Optional.ofNullable(entryKey == null ? null : find(entryKey.m_135782_()));
    }

    @Override
    public Holder<T> m_263177_(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.m_205709_(value);
    }

    @Override
    public Iterable<Holder<T>> m_206058_(TagKey<T> tag) {
        List<Holder<T>> out = new ArrayList<>();
        for (T value : tagValues(tag)) {
            out.add(m_263177_(value));
        }
        return out;
    }

    @Override
    public boolean tagContains(TagKey<T> tag, T value) {
        Set<T> set = tags.get(tag);
        return set != null && set.contains(value);
    }

    @Override
    public Set<T> tagValues(TagKey<T> tag) {
        Set<T> set = tags.get(tag);
        return set == null ? Set.of() : Collections.unmodifiableSet(set);
    }

    @Override
    public synchronized void addToTag(TagKey<T> tag, Iterable<? extends T> values) {
        // Tags are kept as plain identity sets of values, not as the named holder sets vanilla
        // binds per tag.
        Set<T> set = tags.computeIfAbsent(tag, t -> Collections.newSetFromMap(new IdentityHashMap<>()));
        for (T v : values) {
            if (v != null) {
                set.add(v);
            }
        }
    }

    /** Empties one tag (a data tag with "replace": true). */
    public synchronized void clearTag(TagKey<T> tag) {
        tags.remove(tag);
    }

    @Override
    public Stream<TagKey<T>> tagsOf(T value) {
        return tags.entrySet().stream().filter(e -> e.getValue().contains(value)).map(Map.Entry::getKey)
                .collect(Collectors.toCollection(LinkedHashSet::new)).stream();
    }

    @Override
    public Iterator<T> iterator() {
        return m_123024_().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + " (" + byId.size() + ")]";
    }
}
