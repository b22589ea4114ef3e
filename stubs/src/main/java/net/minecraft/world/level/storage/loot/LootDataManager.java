// Stand-in for Minecraft's LootDataManager: loot tables read on first use from data/<ns>/loot_tables/ (the reloaded packs, else the classpath), and the empty table the game registers itself.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import org.jetbrains.annotations.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class LootDataManager implements PreparableReloadListener {
    /** The id the game registers the empty table under; blocks made with noLootTable name it. */
    private static final ResourceLocation EMPTY = new ResourceLocation("minecraft", "empty");

    private final Map<LootDataId<?>, Optional<Object>> cache = new HashMap<>();
    @Nullable
    private ResourceManager resources;

    public LootDataManager() {
    }

    /** getElement: the parsed data (the empty table for minecraft:empty), or null if the data folders have none of that id */
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T m_278667_(LootDataId<T> id) {
        synchronized (cache) {
            // A missing id is cached as absent until clear or reload.
            return (T) cache.computeIfAbsent(id, k -> Optional.ofNullable(load(id))).orElse(null);
        }
    }

    /** getLootTable: the table of that id, or the empty table */
    public LootTable m_278676_(ResourceLocation id) {
        LootTable table = m_278667_(new LootDataId<>(LootDataType.f_278413_, id));
        return table != null ? table : LootTable.f_79105_;
    }

    /** Forgets everything read so far, so the next lookups read the files again. */
    public void clear() {
        synchronized (cache) {
            cache.clear();
        }
    }

    /** Forgets everything read so far; later lookups read the files of these packs. */
    @Override
    public void reload(ResourceManager resourceManager) {
        synchronized (cache) {
            cache.clear();
            resources = resourceManager;
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <T> T load(LootDataId<T> id) {
        ResourceLocation rl = id.f_278500_();
        if (id.f_278383_() == LootDataType.f_278413_ && rl.equals(EMPTY)) return (T) LootTable.f_79105_;
        String file = id.f_278383_().directory() + "/" + rl.m_135815_() + ".json";
        String path = "data/" + rl.m_135827_() + "/" + file;
        try (InputStream in = open(rl.m_135827_(), file, path)) {
            if (in == null) return null;
            JsonElement json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            return id.f_278383_().parse(json);
        } catch (Exception e) {
            // The game logs a bad file at reload and skips it; here the lookup throws.
            throw new IllegalStateException("Couldn't parse loot data " + path, e);
        }
    }

    @Nullable
    private InputStream open(String namespace, String file, String classpathPath) throws java.io.IOException {
        if (resources != null) {
            Optional<Resource> found = resources.getResource(new ResourceLocation(namespace, file));
            return found.isPresent() ? found.get().open() : null;
        }
        // Without a reload this reads the classpath; the game only knows reloaded packs.
        return LootDataManager.class.getClassLoader().getResourceAsStream(classpathPath);
    }
}
