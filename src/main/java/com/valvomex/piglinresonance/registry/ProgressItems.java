/*
 * Registers the progression items into ModItems.ITEMS and keeps per-era lookup tables for them.
 * Core, module, seal and trophy items exist for eras 1 to ERAS, engineer and mystic crates for
 * eras 1 to CRATE_ERAS, plus single items such as the tokens and the sigil. Every entry passes
 * through reg(), which also records its path in MIGRATED in declaration order. The getters unwrap
 * RegistryObjects, so they only work after registration.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.progress.CoreItem;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.progress.HexSigilItem;
import com.valvomex.piglinresonance.progress.ProgressItem;
import com.valvomex.piglinresonance.progress.SchemaFragmentItem;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.RegistryObject;

/**
 * Прогрессные предметы: ядро/модуль/печать/трофей по 8 эрам,
 * крейты двух веток по 6 эрам, токены, сигиль.
 */
public final class ProgressItems {
    /** Число эр линейки. Крейты есть только для первых CRATE_ERAS эр. */
    public static final int ERAS = 8;
    public static final int CRATE_ERAS = 6;

    /**
     * Indexed by era number as the loops pass it: era 1 gives COMMON, 2 UNCOMMON, 4 RARE and 6
     * EPIC. The array has ERAS + 1 entries so that RARITY[8] exists.
     */
    private static final Rarity[] RARITY = {
            Rarity.COMMON, Rarity.COMMON, Rarity.UNCOMMON, Rarity.UNCOMMON,
            Rarity.RARE, Rarity.RARE, Rarity.EPIC, Rarity.EPIC, Rarity.EPIC};

    /** Пути всех предметов, зарегистрированных через reg(). */
    private static final java.util.List<String> MIGRATED = new java.util.ArrayList<>();

    /**
     * These maps are keyed by era and filled by the static blocks below, so they must stay
     * declared above those blocks, or the put calls would hit null.
     */
    private static final Map<Integer, RegistryObject<CoreItem>> CORES = new TreeMap<>();
    private static final Map<Integer, RegistryObject<ProgressItem>> MODULES = new TreeMap<>();
    private static final Map<Integer, RegistryObject<ProgressItem>> SEALS = new TreeMap<>();
    private static final Map<Integer, RegistryObject<ProgressItem>> TROPHIES = new TreeMap<>();
    private static final Map<Integer, RegistryObject<CrateItem>> ENGINEER_CRATES = new TreeMap<>();
    private static final Map<Integer, RegistryObject<CrateItem>> MYSTIC_CRATES = new TreeMap<>();

    /** Обрывок схемы. */
    public static final RegistryObject<SchemaFragmentItem> SCHEMA_FRAGMENT = reg("schema_fragment",
            () -> new SchemaFragmentItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));

    static {
        for (int i = 1; i <= ERAS; i++) {
            // era copies i because the suppliers run later, and a lambda can only capture an
            // effectively final variable.
            final int era = i;
            MODULES.put(era, reg("module_" + era,
                    () -> new ProgressItem(props(16, RARITY[era]), era, false, true)));
            SEALS.put(era, reg("seal_" + era,
                    () -> new ProgressItem(props(16, RARITY[era]), era, false, true)));
            TROPHIES.put(era, reg("trophy_" + era,
                    () -> new ProgressItem(props(16, RARITY[era]), era, false, true)));
            // Cores ignore RARITY: eras 1 to 3 are RARE and eras 4 to 8 are EPIC.
            CORES.put(era, reg("resonance_core_" + era,
                    () -> new CoreItem(props(16, era >= 4 ? Rarity.EPIC : Rarity.RARE), era)));
        }
    }

    public static final RegistryObject<LoreItem> TUNED_RESONATOR = reg("tuned_resonator",
            () -> new LoreItem(props(64, Rarity.EPIC), true));

    static {
        // Only eras 1 to CRATE_ERAS get crates, so for era 7 or 8 the crate maps have no entry and
        // crate() returns null.
        for (int i = 1; i <= CRATE_ERAS; i++) {
            final int era = i;
            final Rarity r = era >= 4 ? Rarity.EPIC : Rarity.RARE;
            ENGINEER_CRATES.put(era, reg("crate_engineer_" + era,
                    () -> new CrateItem(props(16, r), CrateItem.Branch.ENGINEER, era)));
            MYSTIC_CRATES.put(era, reg("crate_mystic_" + era,
                    () -> new CrateItem(props(16, r), CrateItem.Branch.MYSTIC, era)));
        }
    }

    // ---- утилиты ----
    public static final RegistryObject<LoreItem> RESONANCE_KEY = reg("resonance_key",
            () -> new LoreItem(props(64, Rarity.UNCOMMON), false));
    public static final RegistryObject<HexSigilItem> HEX_SIGIL = reg("hex_sigil",
            () -> new HexSigilItem(props(1, Rarity.EPIC)));
    public static final RegistryObject<LoreItem> TOKEN_PRESTIGE = reg("token_prestige",
            () -> new LoreItem(props(16, Rarity.EPIC), true));
    public static final RegistryObject<LoreItem> TOKEN_MENTOR = reg("token_mentor",
            () -> new LoreItem(props(16, Rarity.EPIC), true));
    public static final RegistryObject<LoreItem> TOKEN_RIFT = reg("token_rift",
            () -> new LoreItem(props(64, Rarity.RARE), true));

    private static Item.Properties props(int stack, Rarity rarity) {
        return new Item.Properties().m_41487_(stack).m_41497_(rarity);
    }

    /** Регистрирует предмет и запоминает его путь в MIGRATED. */
    private static <T extends Item> RegistryObject<T> reg(String name,
                                                          java.util.function.Supplier<T> factory) {
        // With the declarations above, MIGRATED ends up holding 51 paths: the schema fragment, 32
        // from the era loop, the tuned resonator, 12 crates and five utilities.
        MIGRATED.add(name);
        // reg() uses ModItems' register, so these entries share its namespace. Calling reg() after
        // the item registry event has fired makes the DeferredRegister throw.
        return ModItems.ITEMS.register(name, factory);
    }

    /**
     * CORES.get returns null outside eras 1 to 8, so this getter throws NullPointerException there
     * instead of returning null as crate() does.
     */
    public static CoreItem core(int era) { return CORES.get(era).get(); }
    public static ProgressItem module(int era) { return MODULES.get(era).get(); }
    public static ProgressItem seal(int era) { return SEALS.get(era).get(); }
    public static ProgressItem trophy(int era) { return TROPHIES.get(era).get(); }
    public static CrateItem crate(CrateItem.Branch branch, int era) {
        RegistryObject<CrateItem> ro = (branch == CrateItem.Branch.ENGINEER ? ENGINEER_CRATES : MYSTIC_CRATES).get(era);
        return ro == null ? null : ro.get();
    }
    /**
     * An unknown kind returns null, but a null kind throws, because a switch on a null String
     * does.
     */
    public static Item token(String kind) {
        return switch (kind) {
            case "prestige" -> TOKEN_PRESTIGE.get();
            case "mentor" -> TOKEN_MENTOR.get();
            case "rift" -> TOKEN_RIFT.get();
            default -> null;
        };
    }

    /** Пути всех предметов этого реестра, только для чтения. */
    public static java.util.List<String> migrated() { return Collections.unmodifiableList(MIGRATED); }

    /**
     * Calling it loads the class, which runs every reg() call above.
     */
    public static void init() { }

    private ProgressItems() { }
}
