// Stand-in for Minecraft's DimensionDataStorage: a level's SavedData by name, kept in memory with saved NBT copies.
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Live data objects stay in memory. {@link #m_78151_()} writes the dirty ones to NBT (kept in
 * memory, not on disk), so a name asked for again after {@link #clearCache()} is loaded back through
 * the caller's loader.
 */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> saved = new HashMap<>();

    public DimensionDataStorage() {
    }

    /** computeIfAbsent: the live data of that name, loaded from its saved NBT or made new */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = m_164858_(loader, name);
        if (data != null) return data;
        data = factory.get();
        m_164855_(name, data);
        return data;
    }

    /** get: the live data of that name, or loaded from its saved NBT, or null */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData live = cache.get(name);
        if (live != null) return (T) live;
        CompoundTag tag = saved.get(name);
        if (tag == null) return null;
        T data = loader.apply(tag.m_128469_("data"));
        cache.put(name, data);
        return data;
    }

    /** set */
    public void m_164855_(String name, SavedData data) {
        cache.put(name, data);
    }

    /** save: writes every dirty data object to NBT and clears its dirty flag */
    public void m_78151_() {
        for (Map.Entry<String, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            // Unlike the game, data never saved before is written even when not dirty.
            if (!data.m_77764_() && saved.containsKey(e.getKey())) continue;
            CompoundTag root = new CompoundTag();
            // No DataVersion is stored beside the data, unlike the game's file.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            saved.put(e.getKey(), root);
            data.m_77760_(false);
        }
    }

    /** Forgets the live objects (after saving them), as a server restart would. */
    public void clearCache() {
        m_78151_();
        cache.clear();
    }
}
