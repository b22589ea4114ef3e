// Stand-in for Minecraft's Items: the vanilla items the mod reads, registered under their vanilla ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.material.Fluids;

public class Items {
    /** AIR */
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    /** PISTON */
    public static final Item f_41869_ = register("piston", new Item(new Item.Properties()));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** RAW_IRON */
    public static final Item f_151052_ = register("raw_iron", new Item(new Item.Properties()));
    /** BUCKET */
    public static final Item f_42446_ = register("bucket", new BucketItem(Fluids.f_76191_, new Item.Properties().m_41487_(16)));
    /** COMPASS */
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    /** FILLED_MAP */
    public static final Item f_42573_ = register("filled_map", new Item(new Item.Properties()));
    /** ENDER_PEARL */
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    /** WRITABLE_BOOK */
    public static final Item f_42614_ = register("writable_book", new Item(new Item.Properties().m_41487_(1)));
    /** FIREWORK_ROCKET */
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    /** BELL */
    public static final Item f_42777_ = register("bell", new Item(new Item.Properties()));

    // Items players use on blocks (bone meal on plants, an axe on logs); the mod names neither.
    static {
        register("bone_meal", new BoneMealItem(new Item.Properties()));
        register("iron_axe", new AxeItem(new Item.Properties().m_41503_(250)));
    }

    static {
        // The sixteen dyes, under their vanilla ids ("red_dye"...).
        for (DyeColor color : DyeColor.values()) {
            register(color.m_41065_() + "_dye", new DyeItem(color, new Item.Properties()));
        }
    }

    // Vanilla items the mod's config names only by id (a beacon offering).
    static {
        register("amethyst_shard", new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, id, item);
    }
}
