/*
 * Crate pools are loaded from datapack JSON on each reload and kept in a static map that get, size
 * and open read; a reload swaps the whole map at once for an immutable copy. Opening a crate looks
 * up the pool under the crate's id and, from era 4 on, takes a key first. It then rolls weighted
 * entries, gives each reward, consumes one crate and tells the player, and from era 3 on it
 * announces the rarest roll to everyone else. Weights are summed at load time so that pick can
 * walk the entry list with a single random number.
 */
package com.valvomex.piglinresonance.progress;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.ProgressItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.RandomSource;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Пулы ящиков из datapack: состав и веса задаются JSON.
 *
 * <p>data/piglinresonance/crate_pools/&lt;branch&gt;_&lt;era&gt;.json
 *
 * <pre>
 * {
 *   "rolls": 3,
 *   "entries": [
 *     { "item": "minecraft:iron_ingot", "min": 1, "max": 2, "weight": 10 }
 *   ]
 * }
 * </pre>
 * rolls — сколько раз тянуть из пула (позиция может выпасть повторно).
 * min, max и weight не меньше 1.
 */
public class CratePools extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * By load time these are already clamped: min and weight are at least 1, and max is at least
     * min, so the count range is never empty.
     */
    public record Entry(Item item, int min, int max, int weight) {
    }

    /**
     * totalWeight is the sum of the entry weights and must stay in step with entries, because pick
     * draws its number below it; rolls is at least 1.
     */
    public record Pool(int rolls, List<Entry> entries, int totalWeight) {
    }

    /**
     * The map is empty until the first reload, so before then open answers NO_POOL for every
     * crate; it is only ever replaced, never changed in place.
     */
    private static Map<ResourceLocation, Pool> pools = Collections.emptyMap();

    public CratePools() {
        // Files are read from the crate_pools directory, and each map key is the file's id without
        // directory or extension, which matches the id CrateItem.pool builds.
        super(GSON, "crate_pools");
    }

    public static Pool get(ResourceLocation id) {
        return pools.get(id);
    }

    public static int size() {
        return pools.size();
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files,
                         ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Pool> loaded = new HashMap<>();
        List<String> broken = new ArrayList<>();
        // Counts every entry that was seen, including the ones skipped for a missing item, for the
        // summary log.
        int positions = 0;

        for (Map.Entry<ResourceLocation, JsonElement> file : files.entrySet()) {
            // A malformed file is logged and left out of the map, while the other files still
            // load.
            try {
                JsonObject json = GsonHelper.m_13918_(file.getValue(),
                        "crate pool");
                // rolls defaults to 3 when absent, and a value below 1 is raised to 1 when the
                // Pool is built.
                int rolls = GsonHelper.m_13824_(json, "rolls", 3);
                List<Entry> entries = new ArrayList<>();
                int total = 0;
                for (JsonElement e : GsonHelper.m_13933_(json, "entries")) {
                    JsonObject entry = GsonHelper.m_13918_(e, "entry");
                    String raw = GsonHelper.m_13906_(entry, "item");
                    ResourceLocation id = ResourceLocation.m_135820_(raw);
                    // A null id, a null registry answer and Items.f_41852_ all count as a missing
                    // item.
                    Item item = id == null ? null
                            : ForgeRegistries.ITEMS.getValue(id);
                    positions++;
                    // Only the entry is skipped and the file still loads; if every entry is
                    // skipped, the pool is stored empty and open treats it like a missing pool.
                    if (item == null || item == Items.f_41852_) {
                        broken.add(file.getKey() + ": " + raw);
                        continue;
                    }
                    // Example: min 0 with no max gives min 1 and max 1, while min 3 with max 2
                    // gives max 3.
                    int min = Math.max(1,
                            GsonHelper.m_13824_(entry, "min", 1));
                    int max = Math.max(min,
                            GsonHelper.m_13824_(entry, "max", min));
                    int weight = Math.max(1,
                            GsonHelper.m_13824_(entry, "weight", 1));
                    entries.add(new Entry(item, min, max, weight));
                    total += weight;
                }
                // List.copyOf makes the stored entries immutable, and total matches exactly the
                // weights that were added.
                loaded.put(file.getKey(), new Pool(
                        Math.max(1, rolls), List.copyOf(entries), total));
            } catch (RuntimeException ex) {
                // Сбой одного файла не валит весь datapack целиком.
                PiglinResonance.LOGGER.error("Пул ящика {} не прочитан: {}",
                        file.getKey(), ex.getMessage());
            }
        }

        // The map is published in a single assignment, so readers see either the old map or the
        // complete new one.
        pools = Map.copyOf(loaded);
        if (broken.isEmpty()) {
            PiglinResonance.LOGGER.info(
                    "Пулы ящиков: {} файлов, {} позиций, все предметы на месте",
                    loaded.size(), positions);
        } else {
            PiglinResonance.LOGGER.warn(
                    "Пулы ящиков: {} несуществующих предметов пропущено",
                    broken.size());
            broken.forEach(b -> PiglinResonance.LOGGER.warn("  {}", b));
        }
    }

    /**
     * Открыть ящик игроку: с эпохи {@link CrateItem#KEY_FROM_ERA} забирает
     * ключ, выдаёт награды и тратит один ящик.
     */
    public static Result open(ServerPlayer player, ItemStack crateStack,
                              CrateItem crate) {
        // A missing file, a file that failed to parse and a file whose entries were all skipped
        // all end up here.
        Pool pool = pools.get(crate.pool());
        if (pool == null || pool.entries().isEmpty()) {
            player.m_213846_(Component.m_237110_(
                            "piglinresonance.crate.empty", crate.pool().toString())
                    .m_130940_(ChatFormatting.RED));
            return Result.NO_POOL;
        }
        // The pool check runs first, so a key is never taken for a crate that cannot open; the key
        // is removed before any reward is rolled.
        if (crate.era() >= CrateItem.KEY_FROM_ERA && !takeKey(player)) {
            player.m_213846_(Component.m_237115_("piglinresonance.crate.need_key")
                    .m_130940_(ChatFormatting.RED));
            return Result.NEED_KEY;
        }

        RandomSource rng = player.m_217043_();
        MutableComponent summary = Component.m_237119_();
        Component rarest = null;
        int rarestWeight = Integer.MAX_VALUE;
        for (int i = 0; i < pool.rolls(); i++) {
            Entry roll = pick(pool, rng);
            // The bound is max − min + 1, so with min 1 and max 3 a draw below 3 is added to 1.
            int count = roll.min() + rng.m_188503_(roll.max() - roll.min() + 1);
            ItemStack reward = new ItemStack(roll.item(), count);
            // The chat piece is built from the reward before that stack is handed to the player.
            Component piece = Component.m_237113_(count + "× ")
                    .m_7220_(reward.m_41786_());
            // Forge's helper drops whatever does not fit into the inventory.
            ItemHandlerHelper.giveItemToPlayer(player, reward);
            if (i > 0) {
                summary.m_7220_(Component.m_237113_(", "));
            }
            summary.m_7220_(piece);
            // Strict less-than keeps the first of several equally light rolls; with roll weights
            // 10, 2, 2 the second roll is the rarest.
            if (roll.weight() < rarestWeight) {
                rarestWeight = roll.weight();
                rarest = piece;
            }
        }
        // Exactly one crate is consumed, and only after every reward has been given.
        crateStack.m_41774_(1);

        player.m_213846_(Component.m_237110_("piglinresonance.crate.opened", summary)
                .m_130940_(ChatFormatting.GOLD));
        player.m_6330_(SoundEvents.f_12275_, SoundSource.PLAYERS, 0.7f, 1.4f);

        // С эпохи 3 самая редкая награда объявляется остальным игрокам.
        if (crate.era() >= 3 && rarest != null
                && player.m_20194_() != null) {
            Component announce = Component.m_237110_(
                            "piglinresonance.crate.announce." + crate.branch().key,
                            player.m_5446_(), rarest)
                    .m_130940_(ChatFormatting.GRAY);
            for (ServerPlayer other : player.m_20194_().m_6846_().m_11314_()) {
                // The opener is skipped because they already received the full summary.
                if (other != player) {
                    other.m_213846_(announce);
                }
            }
        }
        return Result.OPENED;
    }

    /**
     * Example: weights 10 and 5 give a total of 15; a draw of 0–9 goes below zero on the first
     * entry, and 10–14 on the second.
     */
    private static Entry pick(Pool pool, RandomSource rng) {
        int r = rng.m_188503_(pool.totalWeight());
        for (Entry entry : pool.entries()) {
            r -= entry.weight();
            if (r < 0) {
                return entry;
            }
        }
        // Reached only if the draw outlasts every subtraction, which cannot happen when
        // totalWeight equals the sum of the weights.
        return pool.entries().get(pool.entries().size() - 1);
    }

    /** Снимает один ключ резонанса из инвентаря игрока. */
    private static boolean takeKey(ServerPlayer player) {
        Item key = ProgressItems.RESONANCE_KEY.get();
        Inventory inventory = player.m_150109_();
        // Slots are scanned in order, and exactly one key is removed from the first matching
        // stack, even when several stacks exist.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(key)) {
                stack.m_41774_(1);
                inventory.m_6596_();
                return true;
            }
        }
        return false;
    }

    /**
     * NO_POOL and NEED_KEY leave both the crate stack and the inventory as they were.
     */
    public enum Result {
        OPENED, NEED_KEY, NO_POOL
    }
}
