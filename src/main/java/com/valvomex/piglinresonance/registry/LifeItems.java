/*
 * Registers the items tied to the biome mobs: drop items built as LoreItem with a set rarity, the
 * Hush Ring, the Ray Cloak, the Discord Wave, and one spawn egg per mob entity. Field initializers
 * run in textual order before the static block, so all of these items are queued before the five
 * spawn eggs. The spawn-egg handles are collected in EGGS.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.life.HushRingItem;
import com.valvomex.piglinresonance.life.RayCloakItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.RegistryObject;

/**
 * Items for the biome mobs: spawn eggs, mob drops (lore items), the Hush Ring,
 * the Ray Cloak, and the Discord Wave.
 */
public final class LifeItems {

    public static final List<RegistryObject<ForgeSpawnEggItem>> EGGS = new ArrayList<>();

    /**
     * Every drop goes through lore(), so these six items differ only in name and rarity.
     */
    public static final RegistryObject<Item> CHIME_MEMBRANE =
            lore("chime_membrane", net.minecraft.world.item.Rarity.UNCOMMON);
    public static final RegistryObject<Item> RAY_FILM =
            lore("ray_film", net.minecraft.world.item.Rarity.UNCOMMON);
    public static final RegistryObject<Item> ECHO_DUST =
            lore("echo_dust", net.minecraft.world.item.Rarity.COMMON);
    public static final RegistryObject<Item> RESONITE_DUST =
            lore("resonite_dust", net.minecraft.world.item.Rarity.COMMON);
    public static final RegistryObject<Item> HUSH_ESSENCE =
            lore("hush_essence", net.minecraft.world.item.Rarity.RARE);
    public static final RegistryObject<Item> DETUNED_STRING =
            lore("detuned_string", net.minecraft.world.item.Rarity.UNCOMMON);

    public static final RegistryObject<HushRingItem> HUSH_RING = ModItems.ITEMS.register("hush_ring",
            () -> new HushRingItem(new Item.Properties().m_41487_(1)
                    .m_41497_(net.minecraft.world.item.Rarity.RARE)));

    public static final RegistryObject<RayCloakItem> RAY_CLOAK = ModItems.ITEMS.register("ray_cloak",
            () -> new RayCloakItem(new Item.Properties().m_41487_(1)
                    .m_41497_(net.minecraft.world.item.Rarity.UNCOMMON)));

    /**
     * A plain Item with default properties, unlike the drops above, which are LoreItem.
     */
    public static final RegistryObject<Item> DISCORD_WAVE = ModItems.ITEMS.register("discord_wave",
            () -> new Item(new Item.Properties()));

    static {
        // Each call passes a method reference to the entity's registry handle, so the entity type
        // is resolved later rather than while this class loads. The two hex ints are passed
        // through unchanged as base and spots.
        egg("chime_jelly", ModEntities.CHIME_JELLY::get, 0xC07AE8, 0x8FE6FF);
        egg("rift_ray", ModEntities.RIFT_RAY::get, 0x2E1A5A, 0x6AF2FF);
        egg("crystal_mite", ModEntities.CRYSTAL_MITE::get, 0x3A3052, 0x86DCF6);
        egg("hush", ModEntities.HUSH::get, 0x4E4A60, 0x5AE8D0);
        egg("discordant", ModEntities.DISCORDANT::get, 0x5A1E1E, 0xFF5A6A);
    }

    /**
     * Registers the egg as the name plus _spawn_egg (hush becomes hush_spawn_egg) and records the
     * handle in EGGS.
     */
    private static void egg(String name, java.util.function.Supplier<? extends net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.Mob>> type,
                            int base, int spots) {
        EGGS.add(ModItems.ITEMS.register(name + "_spawn_egg",
                () -> new ForgeSpawnEggItem(type, base, spots, new Item.Properties())));
    }

    /**
     * Wraps a LoreItem whose only non-default setting is the given rarity.
     */
    private static RegistryObject<Item> lore(String name, net.minecraft.world.item.Rarity rarity) {
        return ModItems.ITEMS.register(name, () -> new LoreItem(new Item.Properties().m_41497_(rarity)));
    }

    /**
     * Calling it loads the class, which runs every field initializer and the static block.
     */
    public static void init() { }

    private LifeItems() { }
}
