/*
 * Loads Echo drill loot pools from the drill_pools data folder on each reload, one file per tier,
 * reusing EchoPools.Entry and EchoPools.Pool. apply parses every file into a fresh map and swaps
 * it into the static field in one assignment, so forTier sees either the old set or the new set as
 * a whole. forTier clamps the requested tier and falls back to the nearest lower tier that has a
 * pool.
 */
package com.valvomex.piglinresonance.echo;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvomex.piglinresonance.PiglinResonance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Пулы лута Эхо-бура — те же {@link EchoPools.Pool}, но без привязки к
 * мобу: по файлу на ярус (tier_1..tier_4).
 */
public class DrillPools extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    /**
     * Replaced as a whole on each reload. It is empty until the first load, so forTier returns
     * null before then.
     */
    private static Map<ResourceLocation, EchoPools.Pool> pools = Map.of();

    public DrillPools() {
        super(GSON, "drill_pools");
    }

    /** Пул для бура заданного яруса: tier_4 → tier_3 → ... → tier_1; null, если нет ни одного. */
    public static EchoPools.Pool forTier(int tier) {
        // The tier is clamped to 1..4 first: a request for 7 starts at tier_4, and 0 or negative
        // starts at tier_1. If tier_3 is missing, a request for 3 gets tier_2.
        for (int t = Math.max(1, Math.min(4, tier)); t >= 1; t--) {
            EchoPools.Pool pool = pools.get(PiglinResonance.id("tier_" + t));
            if (pool != null) return pool;
        }
        return null;
    }

    public static int size() { return pools.size(); }

    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, EchoPools.Pool> loaded = new HashMap<>();
        for (var file : files.entrySet()) {
            try {
                JsonObject json = GsonHelper.m_13918_(file.getValue(), "drill pool");
                // One roll by default; zero or negative values are raised to one.
                int rolls = Math.max(1, GsonHelper.m_13824_(json, "rolls", 1));
                List<EchoPools.Entry> list = new ArrayList<>();
                int total = 0;
                for (JsonElement e : GsonHelper.m_13933_(json, "entries")) {
                    JsonObject o = GsonHelper.m_13918_(e, "entry");
                    ResourceLocation id = ResourceLocation.m_135820_(GsonHelper.m_13906_(o, "item"));
                    Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
                    // Ids that do not parse, do not resolve, or resolve to Items.f_41852_ are
                    // skipped without a log line, unlike in EchoPools.
                    if (item == null || item == Items.f_41852_) continue;
                    // Here min is at least 1, whereas EchoPools allows 0. max defaults to min and
                    // is raised to it, so min 3 with max 1 becomes 3..3.
                    int min = Math.max(1, GsonHelper.m_13824_(o, "min", 1));
                    int max = Math.max(min, GsonHelper.m_13824_(o, "max", min));
                    int weight = Math.max(1, GsonHelper.m_13824_(o, "weight", 1));
                    list.add(new EchoPools.Entry(item, min, max, weight));
                    total += weight;
                }
                // A file whose entries were all skipped yields no pool, so forTier falls through
                // to a lower tier.
                if (!list.isEmpty()) loaded.put(file.getKey(), new EchoPools.Pool(rolls, List.copyOf(list), total));
            } catch (RuntimeException ex) {
                // A malformed file is logged and left out; the remaining files still load.
                PiglinResonance.LOGGER.error("Пул бура {} не прочитан: {}", file.getKey(), ex.getMessage());
            }
        }
        // The immutable copy is published in one step, only after every file has been read.
        pools = Map.copyOf(loaded);
        PiglinResonance.LOGGER.info("Пулы Эхо-бура: {} ярусов", loaded.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        // The reload entry point just delegates to apply.
        apply(files, manager, profiler);
    }
}
