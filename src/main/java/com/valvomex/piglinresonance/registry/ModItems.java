/*
 * Registers the mod's items into one deferred register: block items for the machine and structure
 * blocks, lore-bearing ingredients and upgrades, a few specialised items and one echo item per
 * boss. Most entries go through block(), which wraps a block in a LoreBlockItem under the block's
 * own path, or lore(), which builds a LoreItem from a rarity and a flag. The rest call
 * ITEMS.register directly because they need their own item class or properties. All of this runs
 * in static initializers, so the class must be loaded before the item registry event fires, since
 * a DeferredRegister rejects entries added after that.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Предметы. Блоки регистрируются как LoreBlockItem, прочие предметы с лором — как LoreItem.
 */
public final class ModItems {
    /**
     * ITEMS is declared first because block() and lore() call ITEMS.register while the fields
     * below initialize. If it were declared lower it would still be null at that point, and
     * loading the class would fail.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "piglinresonance");

    // ---- блоки (с лором) ----
    public static final RegistryObject<BlockItem> RESONANT_CASING = block(ModBlocks.RESONANT_CASING);
    public static final RegistryObject<BlockItem> RESONANT_PILLAR = block(ModBlocks.RESONANT_PILLAR);
    public static final RegistryObject<BlockItem> HARMONIC_CASING = block(ModBlocks.HARMONIC_CASING);
    public static final RegistryObject<BlockItem> HARMONIC_COIL = block(ModBlocks.HARMONIC_COIL);
    public static final RegistryObject<BlockItem> RESONANT_GLASS = block(ModBlocks.RESONANT_GLASS);
    public static final RegistryObject<BlockItem> AMPLIFIER_CASING = block(ModBlocks.AMPLIFIER_CASING);
    public static final RegistryObject<BlockItem> AMPLIFIER_FOCUS = block(ModBlocks.AMPLIFIER_FOCUS);
    public static final RegistryObject<BlockItem> CROWN_SEGMENT = block(ModBlocks.CROWN_SEGMENT);
    public static final RegistryObject<BlockItem> RESONANT_LENS = block(ModBlocks.RESONANT_LENS);
    public static final RegistryObject<BlockItem> RESONANT_ALLOY_BLOCK = block(ModBlocks.RESONANT_ALLOY_BLOCK);
    public static final RegistryObject<BlockItem> HARMONIZER = block(ModBlocks.HARMONIZER);
    public static final RegistryObject<BlockItem> ECHO_DISTILLER = block(ModBlocks.ECHO_DISTILLER);
    public static final RegistryObject<BlockItem> RESONANCE_CONDENSER = block(ModBlocks.RESONANCE_CONDENSER);
    public static final RegistryObject<BlockItem> ESSENCE_EXTRACTOR = block(ModBlocks.ESSENCE_EXTRACTOR);
    public static final RegistryObject<BlockItem> CRYSTALLIZER = block(ModBlocks.CRYSTALLIZER);
    public static final RegistryObject<BlockItem> ESSENCE_INFUSER = block(ModBlocks.ESSENCE_INFUSER);
    public static final RegistryObject<BlockItem> RESONANCE_CRUSHER = block(ModBlocks.RESONANCE_CRUSHER);
    public static final RegistryObject<BlockItem> RESONANCE_BATH = block(ModBlocks.RESONANCE_BATH);
    public static final RegistryObject<BlockItem> ECHO_PLAYER = block(ModBlocks.ECHO_PLAYER);
    public static final RegistryObject<BlockItem> ECHO_DRILL = block(ModBlocks.ECHO_DRILL);
    /**
     * This sits among the block items but is not one. It is an EchoRecorderItem built with its own
     * properties instead of going through block().
     */
    public static final RegistryObject<Item> ECHO_RECORDER = ITEMS.register("echo_recorder",
            () -> new com.valvomex.piglinresonance.echo.EchoRecorderItem(new Item.Properties()
                    .m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    /**
     * This bypasses block() so that it can carry EPIC rarity, because block() always uses default
     * properties.
     */
    public static final RegistryObject<BlockItem> BEACON_CONTROLLER = ITEMS.register("beacon_controller",
            () -> new LoreBlockItem(ModBlocks.BEACON_CONTROLLER.get(),
                    new Item.Properties().m_41497_(Rarity.EPIC)));

    // ---- предметы ----
    public static final RegistryObject<Item> RESONANT_ALLOY_INGOT = lore("resonant_alloy_ingot", Rarity.COMMON, false);
    public static final RegistryObject<Item> RESONANT_ALLOY_NUGGET = lore("resonant_alloy_nugget", Rarity.COMMON, false);
    public static final RegistryObject<Item> RIFT_SHARD = lore("rift_shard", Rarity.UNCOMMON, false);
    public static final RegistryObject<Item> CONSONANCE_CRYSTAL = lore("consonance_crystal", Rarity.RARE, false);
    public static final RegistryObject<Item> DISSONANCE_SHARD = lore("dissonance_shard", Rarity.EPIC, true);
    public static final RegistryObject<Item> RESONANCE_HEART = lore("resonance_heart", Rarity.EPIC, true);
    public static final RegistryObject<Item> SPEED_UPGRADE = lore("speed_upgrade", Rarity.UNCOMMON, false);
    public static final RegistryObject<Item> EFFICIENCY_UPGRADE = lore("efficiency_upgrade", Rarity.UNCOMMON, false);
    public static final RegistryObject<Item> ESSENCE_CRYSTAL = lore("essence_crystal", Rarity.UNCOMMON, false);
    public static final RegistryObject<Item> IMBUED_RESONITE_INGOT = lore("imbued_resonite_ingot", Rarity.UNCOMMON, false);
    public static final RegistryObject<Item> TEMPERED_DISSONITE = lore("tempered_dissonite", Rarity.RARE, false);
    public static final RegistryObject<com.valvomex.piglinresonance.content.EssenceBottleItem> ESSENCE_BOTTLE =
            ITEMS.register("essence_bottle", () -> new com.valvomex.piglinresonance.content.EssenceBottleItem(
                    new Item.Properties().m_41487_(16).m_41497_(Rarity.UNCOMMON)
                            .m_41495_(Items.f_42590_)));

    public static final RegistryObject<BlockItem> RESONANCE_PEDESTAL = ITEMS.register("resonance_pedestal",
            () -> new LoreBlockItem(ModBlocks.RESONANCE_PEDESTAL.get(), new Item.Properties().m_41497_(Rarity.RARE)));
    public static final RegistryObject<com.valvomex.piglinresonance.lore.ResonatorNoteItem> RESONATOR_NOTE =
            ITEMS.register("resonator_note", () -> new com.valvomex.piglinresonance.lore.ResonatorNoteItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
    public static final RegistryObject<Item> TUNER_KEY = ITEMS.register("tuner_key",
            () -> new com.valvomex.piglinresonance.content.LoreItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_(), true));

    /**
     * This is the only entry built as a plain Item, with no lore class and default properties.
     */
    public static final RegistryObject<Item> DISSONANT_NOTE = ITEMS.register("dissonant_note", () -> new Item(new Item.Properties()));

    public static final RegistryObject<com.valvomex.piglinresonance.content.TuningForkItem> TUNING_FORK =
            ITEMS.register("tuning_fork", () -> new com.valvomex.piglinresonance.content.TuningForkItem(
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE)));
    // По предмету-эху на каждого босса, ключ — имя босса.
    private static final java.util.Map<String, RegistryObject<Item>> ECHOES = new java.util.LinkedHashMap<>();
    static {
        // This runs after every field above, because field initializers and static blocks execute
        // in textual order. Each name yields one item: for example "ignis" becomes echo_ignis with
        // EPIC rarity and the flag set, stored under the key "ignis". The LinkedHashMap keeps the
        // order of this array.
        for (String boss : new String[]{"ignis", "monstrosity", "guardian", "harbinger", "lich",
                "obsidilith", "gauntlet", "blossom", "wroughtnaut", "frostmaw"}) {
            ECHOES.put(boss, lore("echo_" + boss, Rarity.EPIC, true));
        }
    }
    /**
     * Returns a read-only view of the live map, so callers can read the entries but cannot add
     * bosses through it.
     */
    public static java.util.Map<String, RegistryObject<Item>> echoes() { return java.util.Collections.unmodifiableMap(ECHOES); }
    /**
     * Returns null for any key not in the list above, including a registry path such as
     * "echo_ignis", because the keys are the bare boss names.
     */
    public static RegistryObject<Item> echo(String bossKey) { return ECHOES.get(bossKey); }

    /**
     * getId() is read immediately to name the item, while block.get() stays inside the supplier.
     * The block only exists once block registration has run, so calling get() here would throw.
     */
    private static RegistryObject<BlockItem> block(RegistryObject<? extends Block> block) {
        return ITEMS.register(block.getId().m_135815_(),
                () -> new LoreBlockItem(block.get(), new Item.Properties()));
    }

    /**
     * The foil argument goes straight to the LoreItem constructor. Only rarity is set on the
     * properties, so every lore item keeps all the other defaults.
     */
    private static RegistryObject<Item> lore(String name, Rarity rarity, boolean foil) {
        return ITEMS.register(name, () -> new com.valvomex.piglinresonance.content.LoreItem(
                new Item.Properties().m_41497_(rarity), foil));
    }

    private ModItems() { }
}
