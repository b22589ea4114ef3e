/*
 * Holds the echo loot pools, one per entity type id, loaded from the echo_pools data folder on
 * each reload, and rolls them into item stacks. apply parses each file into an Entry list with a
 * summed weight and publishes an immutable map. get and known look pools up by entity id, and roll
 * calls rollOne once per roll, scaling amounts by the recorder tier. EchoRecorderItem uses known
 * to decide whether a mob can be recorded, and DrillPools reuses the Pool and Entry records.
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
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Пулы лута для Эхо-магнитофона: по файлу на тип моба в data/<ns>/echo_pools/.
 *
 * <pre>{@code
 * {"rolls": 3, "entries": [
 *   { "item": "minecraft:iron_ingot",  "min": 1, "max": 3, "weight": 10 },
 *   { "item": "minecraft:gunpowder",   "min": 1, "max": 2, "weight": 40 },
 *   { "item": "minecraft:netherite_ingot", "min": 1, "max": 1, "weight": 1 }
 * ]}
 * }</pre>
 */
public class EchoPools extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    /**
     * Keyed by data file id, which lookups treat as the entity type id; empty before the first
     * reload.
     */
    private static Map<ResourceLocation, Pool> pools = Map.of();

    public EchoPools() {
        super(GSON, "echo_pools");
    }

    /**
     * A null id and an unknown type both give null.
     */
    public static Pool get(ResourceLocation entity) {
        return entity == null ? null : pools.get(entity);
    }

    public static boolean known(ResourceLocation entity) {
        return get(entity) != null;
    }

    public static int size() {
        return pools.size();
    }

    /** Один бросок пула по весам. Пустой стек — пул решил, что сегодня ничего. */
    public static ItemStack rollOne(Pool pool, RandomSource random, int tier) {
        // apply never builds a pool like this, but the guard covers any Pool passed in, including
        // null.
        if (pool == null || pool.entries.isEmpty() || pool.totalWeight <= 0) {
            return ItemStack.f_41583_;
        }
        // Weighted pick: pick is uniform in 0..total-1, and each entry's weight is subtracted
        // until pick goes negative. With weights 10, 40, 1 (total 51), picks 0..9 select the first
        // entry, 10..49 the second and 50 the third.
        int pick = random.m_188503_(pool.totalWeight);
        for (Entry entry : pool.entries) {
            pick -= entry.weight;
            if (pick < 0) {
                // The count is uniform in min..max inclusive; for example, min 1 and max 3 adds
                // 0..2 to min.
                int count = entry.min + (entry.max > entry.min ? random.m_188503_(entry.max - entry.min + 1) : 0);
                // A tier of 0 or less counts as 1, and higher tiers multiply the count, so tier 3
                // turns 1..3 into 3..9.
                count *= Math.max(1, tier);
                // An entry with min 0 can roll a count of 0, which comes back as an empty stack.
                return count > 0 ? new ItemStack(entry.item, count) : ItemStack.f_41583_;
            }
        }
        // Reached only when the entries' weights sum to less than totalWeight.
        return ItemStack.f_41583_;
    }

    /** Бросает пул rolls раз (минимум один), пустые стеки отбрасывает. */
    public static List<ItemStack> roll(Pool pool, RandomSource random, int tier) {
        List<ItemStack> out = new ArrayList<>();
        // At least one roll is made even for a null pool; rollOne then returns empty, so the list
        // stays empty.
        for (int i = 0; i < Math.max(1, pool == null ? 0 : pool.rolls); i++) {
            ItemStack stack = rollOne(pool, random, tier);
            if (!stack.m_41619_()) out.add(stack);
        }
        return out;
    }

    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Pool> loaded = new HashMap<>();
        List<String> broken = new ArrayList<>();
        for (var file : files.entrySet()) {
            try {
                JsonObject json = GsonHelper.m_13918_(file.getValue(), "echo pool");
                // Two rolls by default here, against one in DrillPools.
                int rolls = Math.max(1, GsonHelper.m_13824_(json, "rolls", 2));
                List<Entry> list = new ArrayList<>();
                int total = 0;
                for (JsonElement e : GsonHelper.m_13933_(json, "entries")) {
                    JsonObject o = GsonHelper.m_13918_(e, "entry");
                    String raw = GsonHelper.m_13906_(o, "item");
                    ResourceLocation id = ResourceLocation.m_135820_(raw);
                    Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
                    if (item == null || item == Items.f_41852_) {
                        // неизвестный предмет пропускаем, остальной пул грузится
                        broken.add(file.getKey() + ": " + raw);
                        continue;
                    }
                    // min may be 0, which lets a roll produce nothing.
                    int min = Math.max(0, GsonHelper.m_13824_(o, "min", 1));
                    int max = Math.max(min, GsonHelper.m_13824_(o, "max", min));
                    int weight = Math.max(1, GsonHelper.m_13824_(o, "weight", 1));
                    list.add(new Entry(item, min, max, weight));
                    total += weight;
                }
                // A file whose entries were all unknown registers no pool, so known returns false
                // for that mob.
                if (!list.isEmpty()) {
                    loaded.put(file.getKey(), new Pool(rolls, List.copyOf(list), total));
                }
            } catch (RuntimeException ex) {
                PiglinResonance.LOGGER.error("Пул эха {} не прочитан: {}", file.getKey(), ex.getMessage());
            }
        }
        // Published as one immutable map only after every file is read, so a failed file never
        // leaves a half-built pool visible.
        pools = Map.copyOf(loaded);
        PiglinResonance.LOGGER.info("Пулы эха: {} существ", loaded.size());
        // The count of skipped items is logged first, then each file id and raw item string.
        if (!broken.isEmpty()) {
            PiglinResonance.LOGGER.warn("Пулы эха: пропущено несуществующих предметов {}", broken.size());
            broken.forEach(b -> PiglinResonance.LOGGER.warn("  {}", b));
        }
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        apply(files, manager, profiler);
    }

    /** Одна строка пула; min/max — сколько предметов упадёт в этот бросок (умножается на ярус). */
    public record Entry(Item item, int min, int max, int weight) {
    }

    /** rolls — сколько бросков сделать. */
    public record Pool(int rolls, List<Entry> entries, int totalWeight) {
    }
}
