package com.valvomex.piglinresonance.shop;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valvomex.piglinresonance.PiglinResonance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Прилавок лавки из datapack: data/piglinresonance/shop/catalog.json.
 *
 * <pre>
 * {
 *   "categories": [
 *     { "key": "build", "name": "Стройка", "desc": "...", "icon": "piglinresonance:rift_stone",
 *       "items": [ { "item": "piglinresonance:rift_stone", "count": 16, "price": 20 } ] }
 *   ]
 * }
 * </pre>
 * count — сколько предметов в одной порции (не больше стопки), price — цена порции (больше 0).
 */
public class ShopCatalog extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new Gson();

    /** Replaced whole on each reload by an immutable copy. */
    private static List<Category> categories = List.of();

    public ShopCatalog() {
        // Files are keyed without the folder and the .json suffix, so
        // data/piglinresonance/shop/catalog.json arrives as the id catalog.
        super(GSON, "shop");
    }

    public static List<Category> categories() {
        return categories;
    }

    /** Позиция раздела по индексу; null для неизвестного раздела или индекса вне списка. */
    @Nullable
    public static Entry entry(String categoryKey, int index) {
        for (Category category : categories) {
            if (category.key().equals(categoryKey)) {
                // The first category with the key wins. A later category with the same key is
                // never reached.
                return index >= 0 && index < category.items().size() ? category.items().get(index) : null;
            }
        }
        return null;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        JsonElement file = files.get(PiglinResonance.id("catalog"));
        List<Category> loaded = new ArrayList<>();
        // Without the file, the catalog becomes empty.
        if (file != null) {
            try {
                // Categories read before a malformed field are kept. Everything after it is lost,
                // because the catch ends the whole loop.
                for (JsonElement c : GsonHelper.m_13933_(GsonHelper.m_13918_(file, "catalog"), "categories")) {
                    JsonObject cat = GsonHelper.m_13918_(c, "category");
                    List<Entry> items = new ArrayList<>();
                    for (JsonElement e : GsonHelper.m_13933_(cat, "items")) {
                        JsonObject o = GsonHelper.m_13918_(e, "item");
                        Item item = item(GsonHelper.m_13906_(o, "item"));
                        // A missing price counts as 0, so the position is dropped.
                        int price = GsonHelper.m_13824_(o, "price", 0);
                        // Unknown items and free positions are left out of the counter.
                        if (item == null || price <= 0) {
                            PiglinResonance.LOGGER.warn("Лавка: пропущена позиция {}", o);
                            continue;
                        }
                        ItemStack stack = new ItemStack(item, 1);
                        // One portion never exceeds one stack.
                        stack.m_41764_(Math.max(1, Math.min(stack.m_41741_(), GsonHelper.m_13824_(o, "count", 1))));
                        items.add(new Entry(stack, price));
                    }
                    // A category left with no valid positions is dropped.
                    if (items.isEmpty()) continue;
                    Item icon = item(GsonHelper.m_13906_(cat, "icon"));
                    // A missing or unknown icon falls back to a copy of the first position's
                    // stack, count included.
                    loaded.add(new Category(GsonHelper.m_13906_(cat, "key"), GsonHelper.m_13906_(cat, "name"),
                            GsonHelper.m_13906_(cat, "desc"),
                            icon == null ? items.get(0).stack().m_41777_() : new ItemStack(icon), List.copyOf(items)));
                }
            } catch (RuntimeException ex) {
                PiglinResonance.LOGGER.error("Прилавок лавки не прочитан: {}", ex.getMessage());
            }
        }
        // Published as an immutable list, even when the load stopped midway.
        categories = List.copyOf(loaded);
        PiglinResonance.LOGGER.info("Лавка: {} разделов", loaded.size());
    }

    @Nullable
    private static Item item(String raw) {
        ResourceLocation id = ResourceLocation.m_135820_(raw);
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        // An unparsable id and an id the registry maps to air both come back as null.
        return item == Items.f_41852_ ? null : item;
    }

    /** Раздел прилавка: ключ для пакетов, название, описание, иконка и позиции по порядку. */
    public record Category(String key, String name, String desc, ItemStack icon, List<Entry> items) {
    }

    /** Одна позиция: порция товара и её цена в Кредитах. */
    public record Entry(ItemStack stack, int price) {
    }
}
