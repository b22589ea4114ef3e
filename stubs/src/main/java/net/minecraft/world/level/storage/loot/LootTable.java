// Stand-in for Minecraft's LootTable: pools of weighted entries read from loot-table JSON; rolls items, fills containers and drops a broken block's loot.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Reads the parts of the loot-table format a data pack commonly uses: pools with rolls (constant,
 * uniform, binomial), entries of type item, tag, loot_table, empty, alternatives, group and sequence,
 * the set_count and limit_count functions, and the random_chance and block_state_property conditions
 * (the latter against the state of the block being broken, exact values only; with no block it
 * fails, as in the game). Other functions and conditions are read past and do nothing (there is no
 * killer, tool or explosion to ask).
 */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable(List.of(), List.of());

    private final List<Pool> pools;
    private final List<JsonObject> functions;

    private LootTable(List<Pool> pools, List<JsonObject> functions) {
        this.pools = pools;
        this.functions = functions;
    }

    static LootTable fromJson(JsonElement element) {
        JsonObject json = element.getAsJsonObject();
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) {
            for (JsonElement p : json.getAsJsonArray("pools")) pools.add(new Pool(p.getAsJsonObject()));
        }
        return new LootTable(pools, objects(json, "functions"));
    }

    /** The stacks one roll of this table gives. */
    public List<ItemStack> getRandomItems(RandomSource random) {
        return getRandomItems(random, null);
    }

    /** The stacks one roll gives for the block state being broken (null: no block). */
    public List<ItemStack> getRandomItems(RandomSource random, @Nullable BlockState block) {
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) pool.roll(random, block, out);
        List<ItemStack> result = new ArrayList<>();
        for (ItemStack s : out) {
            ItemStack stack = applyFunctions(functions, s, random, block);
            // The game also splits stacks larger than the item's stack size into several; this
            // stub keeps them whole.
            if (!stack.m_41619_()) result.add(stack);
        }
        return result;
    }

    /**
     * Drops what the table of the state's block gives for that state as item entities at pos, as
     * the game drops a broken block's loot; a block without a table drops nothing.
     */
    public static void dropBlockLoot(ServerLevel level, BlockPos pos, BlockState state) {
        LootTable table = level.m_7654_().m_278653_().m_278676_(state.m_60734_().m_60589_());
        for (ItemStack stack : table.getRandomItems(level.m_213780_(), state)) {
            Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        }
    }

    /**
     * Rolls the table and puts the stacks into random empty slots of the container, splitting stacks
     * larger than an item's stack size. A seed of 0 means a fresh random roll.
     */
    public void fill(Container container, long seed) {
        RandomSource random = seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed);
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_41619_()) free.add(i);
        }
        Collections.shuffle(free, new java.util.Random(random.m_188505_()));
        int next = 0;
        // Unlike the game, stacks are not split at random over spare empty slots, and what finds
        // no free slot is lost.
        for (ItemStack stack : getRandomItems(random)) {
            while (!stack.m_41619_() && next < free.size()) {
                int max = Math.max(1, stack.m_41741_());
                ItemStack part = stack.m_41613_() > max ? stack.m_41620_(max) : stack.m_41620_(stack.m_41613_());
                container.m_6836_(free.get(next++), part);
            }
        }
        container.m_6596_();
    }

    // ------------------------------------------------------------------ pools and entries

    private static final class Pool {
        private final JsonElement rolls;
        /**
         * Read but never used; the game adds bonus_rolls times the luck to the rolls.
         */
        private final JsonElement bonusRolls;
        private final List<JsonObject> conditions;
        private final List<JsonObject> functions;
        private final List<JsonObject> entries;

        Pool(JsonObject json) {
            this.rolls = json.has("rolls") ? json.get("rolls") : null;
            this.bonusRolls = json.has("bonus_rolls") ? json.get("bonus_rolls") : null;
            this.conditions = objects(json, "conditions");
            this.functions = objects(json, "functions");
            this.entries = objects(json, "entries");
        }

        void roll(RandomSource random, @Nullable BlockState block, List<ItemStack> out) {
            if (!conditionsPass(conditions, random, block)) return;
            int times = rolls == null ? 1 : (int) Math.floor(number(rolls, random));
            for (int i = 0; i < times; i++) {
                List<ItemStack> got = new ArrayList<>();
                pickWeighted(entries, random, block, got);
                for (ItemStack s : got) {
                    ItemStack stack = applyFunctions(functions, s, random, block);
                    if (!stack.m_41619_()) out.add(stack);
                }
            }
        }
    }

    /** One weighted pick among the entries whose conditions pass (composite entries are expanded first). */
    private static void pickWeighted(List<JsonObject> entries, RandomSource random, @Nullable BlockState block,
                                     List<ItemStack> out) {
        List<JsonObject> options = new ArrayList<>();
        int total = 0;
        for (JsonObject e : entries) {
            if (!conditionsPass(objects(e, "conditions"), random, block)) continue;
            String type = type(e);
            if (type.equals("alternatives")) {
                for (JsonObject child : objects(e, "children")) {
                    if (conditionsPass(objects(child, "conditions"), random, block)) {
                        expand(child, random, block, out);
                        break;
                    }
                }
                continue;
            }
            // Unlike the game, where group and alternatives children join this weighted pick, each
            // child here is expanded outright, and sequence does not stop at a failing child.
            if (type.equals("group") || type.equals("sequence")) {
                for (JsonObject child : objects(e, "children")) expand(child, random, block, out);
                continue;
            }
            options.add(e);
            total += weight(e);
        }
        if (total <= 0) return;
        int r = random.m_188503_(total);
        for (JsonObject e : options) {
            r -= weight(e);
            if (r < 0) {
                expand(e, random, block, out);
                return;
            }
        }
    }

    private static void expand(JsonObject entry, RandomSource random, @Nullable BlockState block, List<ItemStack> out) {
        List<ItemStack> got = new ArrayList<>();
        switch (type(entry)) {
            case "item" -> {
                Item air = Items.f_41852_; // makes sure the vanilla items are registered before the lookup
                Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(entry.get("name").getAsString()));
                if (item != null && item != air) got.add(new ItemStack(item));
            }
            case "tag" -> {
                TagKey<Item> tag = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(entry.get("name").getAsString()));
                List<Item> items = new ArrayList<>();
                for (Holder<Item> h : BuiltInRegistries.f_257033_.m_206058_(tag)) items.add(h.m_203334_());
                boolean oneOf = entry.has("expand") && entry.get("expand").getAsBoolean();
                if (oneOf && !items.isEmpty()) got.add(new ItemStack(items.get(random.m_188503_(items.size()))));
                else if (!oneOf) for (Item i : items) got.add(new ItemStack(i));
            }
            case "loot_table" -> {
                // NESTED is never reloaded, so nested tables are read from the classpath only, not
                // from the packs the server's manager was given.
                LootTable nested = NESTED.m_278676_(new ResourceLocation(entry.get("name").getAsString()));
                got.addAll(nested.getRandomItems(random, block));
            }
            case "alternatives", "group", "sequence" -> pickWeighted(List.of(entry), random, block, got);
            default -> {
            }
        }
        List<JsonObject> fns = objects(entry, "functions");
        for (ItemStack s : got) {
            ItemStack stack = applyFunctions(fns, s, random, block);
            if (!stack.m_41619_()) out.add(stack);
        }
    }

    /** Nested loot_table entries are looked up here. */
    private static final LootDataManager NESTED = new LootDataManager();

    // ------------------------------------------------------------------ functions, conditions, numbers

    private static ItemStack applyFunctions(List<JsonObject> functions, ItemStack stack, RandomSource random,
                                            @Nullable BlockState block) {
        for (JsonObject f : functions) {
            if (!conditionsPass(objects(f, "conditions"), random, block)) continue;
            String name = f.has("function") ? strip(f.get("function").getAsString()) : "";
            switch (name) {
                case "set_count" -> {
                    int count = (int) Math.floor(number(f.get("count"), random));
                    boolean add = f.has("add") && f.get("add").getAsBoolean();
                    stack.m_41764_(Math.max(0, add ? stack.m_41613_() + count : count));
                }
                case "limit_count" -> {
                    JsonElement limit = f.get("limit");
                    if (limit.isJsonPrimitive()) {
                        stack.m_41764_(Math.min(stack.m_41613_(), limit.getAsInt()));
                    } else {
                        JsonObject l = limit.getAsJsonObject();
                        int c = stack.m_41613_();
                        if (l.has("min")) c = Math.max(c, (int) number(l.get("min"), random));
                        if (l.has("max")) c = Math.min(c, (int) number(l.get("max"), random));
                        stack.m_41764_(c);
                    }
                }
                default -> {
                }
            }
        }
        return stack;
    }

    private static boolean conditionsPass(List<JsonObject> conditions, RandomSource random, @Nullable BlockState block) {
        for (JsonObject c : conditions) {
            String name = c.has("condition") ? strip(c.get("condition").getAsString()) : "";
            if ((name.equals("random_chance") || name.equals("random_chance_with_looting"))
                    && random.m_188501_() >= c.get("chance").getAsFloat()) {
                return false;
            }
            if (name.equals("block_state_property") && !blockMatches(c, block)) return false;
        }
        return true;
    }

    /** block_state_property: the broken block is the named one and has each listed property value. */
    private static boolean blockMatches(JsonObject condition, @Nullable BlockState state) {
        if (state == null) return false;
        Block named = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation(condition.get("block").getAsString()));
        if (state.m_60734_() != named) return false;
        if (!condition.has("properties")) return true;
        for (Map.Entry<String, JsonElement> p : condition.getAsJsonObject("properties").entrySet()) {
            Property<?> property = named.m_49965_().m_61081_(p.getKey());
            if (property == null || !state.m_61138_(property)) return false;
            if (!valueName(state, property).equals(p.getValue().getAsString())) return false;
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }

    /** A number provider: a constant, or {min,max} uniform, or {n,p} binomial (with or without "type"). */
    private static double number(JsonElement e, RandomSource random) {
        if (e == null || e.isJsonNull()) return 1;
        if (e.isJsonPrimitive()) return e.getAsDouble();
        JsonObject o = e.getAsJsonObject();
        String type = o.has("type") ? strip(o.get("type").getAsString()) : (o.has("n") ? "binomial" : "uniform");
        switch (type) {
            case "constant":
                return number(o.get("value"), random);
            case "binomial": {
                int n = (int) number(o.get("n"), random);
                double p = number(o.get("p"), random);
                int hits = 0;
                for (int i = 0; i < n; i++) if (random.m_188501_() < p) hits++;
                return hits;
            }
            default: {
                double min = number(o.get("min"), random);
                double max = number(o.get("max"), random);
                // Whole bounds give a whole number between them (both included), like the game's uniform ints.
                if (min == Math.floor(min) && max == Math.floor(max)) {
                    return min + random.m_188503_((int) (max - min) + 1);
                }
                return min + random.m_188500_() * (max - min);
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static String type(JsonObject entry) {
        return entry.has("type") ? strip(entry.get("type").getAsString()) : "item";
    }

    private static String strip(String id) {
        return id.startsWith("minecraft:") ? id.substring("minecraft:".length()) : id;
    }

    private static List<JsonObject> objects(JsonObject json, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (json.has(key) && json.get(key).isJsonArray()) {
            JsonArray array = json.getAsJsonArray(key);
            for (JsonElement e : array) out.add(e.getAsJsonObject());
        }
        return out;
    }
}
