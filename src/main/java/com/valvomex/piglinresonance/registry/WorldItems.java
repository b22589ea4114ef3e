/*
 * Registers the items for the world content in the shared ModItems.ITEMS register: one
 * LoreBlockItem per block in WorldBlocks.ALL, five lore materials with set rarities, a lotus
 * placed on water, and a key that stacks to one. Static fields and the static block run in textual
 * order on class load, so block items register before the lore materials.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreBlockItem;
import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.world.UndersideKeyItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PlaceOnWaterBlockItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

/** Items of the world content: block items for every world block and the lore materials. */
public final class WorldItems {
    public static final List<RegistryObject<BlockItem>> BLOCK_ITEMS = new ArrayList<>();
    static {
        // Only blocks already in WorldBlocks.ALL when this class loads get an item; an empty list
        // registers none.
        for (RegistryObject<? extends Block> b : WorldBlocks.ALL) {
            // The item name comes from the block's id, and the supplier defers b.get() until the
            // register creates the item.
            BLOCK_ITEMS.add(ModItems.ITEMS.register(b.getId().m_135815_(),
                    () -> new LoreBlockItem(b.get(), new Item.Properties())));
        }
    }

    public static final RegistryObject<Item> RAW_RESONITE = lore("raw_resonite", Rarity.COMMON);
    public static final RegistryObject<Item> RESONITE_INGOT = lore("resonite_ingot", Rarity.COMMON);
    public static final RegistryObject<Item> RESONITE_NUGGET = lore("resonite_nugget", Rarity.COMMON);
    public static final RegistryObject<Item> ECHOLITE_SHARD = lore("echolite_shard", Rarity.UNCOMMON);
    public static final RegistryObject<Item> DISSONITE_CHUNK = lore("dissonite_chunk", Rarity.RARE);

    /** The Lotus: placed on water. */
    public static final RegistryObject<BlockItem> ESSENCE_LOTUS = ModItems.ITEMS.register("essence_lotus",
            () -> new PlaceOnWaterBlockItem(WorldBlocks.ESSENCE_LOTUS.get(), new Item.Properties()));

    /** The key to the Underside: does not stack, epic rarity. */
    public static final RegistryObject<UndersideKeyItem> UNDERSIDE_KEY = ModItems.ITEMS.register("underside_key",
            () -> new UndersideKeyItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The rarity argument is the only thing that differs between lore materials.
     */
    private static RegistryObject<Item> lore(String name, Rarity rarity) {
        return ModItems.ITEMS.register(name, () -> new LoreItem(new Item.Properties().m_41497_(rarity)));
    }

    /**
     * Calling this forces class loading, which runs every registration above.
     */
    public static void init() { }
    private WorldItems() { }
}
