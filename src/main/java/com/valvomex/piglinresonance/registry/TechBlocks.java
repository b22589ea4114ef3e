/*
 * Declares the mod's machine blocks, their block items, the tuned crystal items, the block entity
 * types and the menu types as static RegistryObject fields, each added to one of the shared
 * deferred registers in ModBlocks, ModItems, ModBlockEntities or ModMenus. Nothing is built here:
 * every entry is a supplier that the register calls later, so block items, block entity types and
 * menus reach their blocks only through get() inside those suppliers. Static initializers run top
 * to bottom, so the block fields must be declared before the blockItem fields that read them.
 * Loading the class, for instance through init(), is what performs all the register calls.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.content.LoreBlockItem;
import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.tech.BellTowerBlock;
import com.valvomex.piglinresonance.tech.BellTowerBlockEntity;
import com.valvomex.piglinresonance.tech.BellTowerMenu;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlock;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlockEntity;
import com.valvomex.piglinresonance.tech.CrystalTunerBlock;
import com.valvomex.piglinresonance.tech.CrystalTunerBlockEntity;
import com.valvomex.piglinresonance.tech.CrystalTunerMenu;
import com.valvomex.piglinresonance.tech.EchoRelayBlock;
import com.valvomex.piglinresonance.tech.EchoRelayBlockEntity;
import com.valvomex.piglinresonance.tech.EchoSounderItem;
import com.valvomex.piglinresonance.tech.SingingGardenBlock;
import com.valvomex.piglinresonance.tech.SingingGardenBlockEntity;
import com.valvomex.piglinresonance.tech.SingingGardenMenu;
import com.valvomex.piglinresonance.tech.TunedCrystalItem;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.RegistryObject;

/** Tech blocks and items. */
public final class TechBlocks {

    // --- Blocks ---
    public static final RegistryObject<CrystalTunerBlock> CRYSTAL_TUNER = ModBlocks.BLOCKS.register("crystal_tuner",
            () -> new CrystalTunerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283869_)
                    .m_60913_(5.0F, 6.0F)
                    .m_60918_(SoundType.f_56743_)   // METAL
                    .m_60999_()
                    .m_60953_(s -> s.m_61143_(CrystalTunerBlock.LIT) ? 9 : 2)));

    /**
     * The per-state function given to m_60953_ here ignores the state and returns 5 for every
     * state, and m_60955_ is added, which the tuner chain does not call.
     */
    public static final RegistryObject<ConsonanceBellBlock> CONSONANCE_BELL = ModBlocks.BLOCKS.register("consonance_bell",
            () -> new ConsonanceBellBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283757_)
                    .m_60913_(4.0F, 6.0F)
                    .m_60918_(SoundType.f_56749_)   // ANVIL
                    .m_60999_()
                    .m_60955_()
                    .m_60953_(s -> 5)));

    /**
     * Follows the tuner's chain with 5.0F and 8.0F and a function on BellTowerBlock.LIT that gives
     * 10 when true and 3 when false.
     */
    public static final RegistryObject<BellTowerBlock> BELL_TOWER = ModBlocks.BLOCKS.register("bell_tower",
            () -> new BellTowerBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283757_)
                    .m_60913_(5.0F, 8.0F)
                    .m_60918_(SoundType.f_154678_)
                    .m_60999_()
                    .m_60953_(s -> s.m_61143_(BellTowerBlock.LIT) ? 10 : 3)));

    /**
     * Unlike the three blocks above there is no m_60999_ call, and the per-state function is the
     * constant 7.
     */
    public static final RegistryObject<SingingGardenBlock> SINGING_GARDEN = ModBlocks.BLOCKS.register("singing_garden",
            () -> new SingingGardenBlock(BlockBehaviour.Properties.m_284310_()
                    .m_284180_(MapColor.f_283916_)
                    .m_60913_(3.0F, 6.0F)
                    .m_60918_(SoundType.f_154654_)  // AMETHYST
                    .m_60955_()
                    .m_60953_(s -> 7)));

    /**
     * Transmitter and receiver are the same EchoRelayBlock class, told apart only by the boolean
     * argument (false here, true for the receiver), and both use relay() and the single RELAY_BE
     * type.
     */
    public static final RegistryObject<EchoRelayBlock> ECHO_TRANSMITTER = ModBlocks.BLOCKS.register("echo_transmitter",
            () -> new EchoRelayBlock(false, relay()));
    public static final RegistryObject<EchoRelayBlock> ECHO_RECEIVER = ModBlocks.BLOCKS.register("echo_receiver",
            () -> new EchoRelayBlock(true, relay()));

    /**
     * Builds a new Properties object on every call, so the two relay blocks never share one
     * mutable builder.
     */
    private static BlockBehaviour.Properties relay() {
        // The per-state function returns 7 while POWER is above 0 and 0 at POWER 0.
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283772_)
                .m_60913_(2.5F, 6.0F)
                .m_60918_(SoundType.f_154654_)  // AMETHYST
                .m_60955_()
                .m_60953_(s -> s.m_61143_(EchoRelayBlock.POWER) > 0 ? 7 : 0);
    }

    // --- Block items ---
    public static final RegistryObject<BlockItem> CRYSTAL_TUNER_ITEM = blockItem(CRYSTAL_TUNER, Rarity.UNCOMMON);
    /**
     * These fields must stay below the block fields: moved above, the block field would still be
     * null during static init and blockItem would throw NullPointerException on getId().
     */
    public static final RegistryObject<BlockItem> CONSONANCE_BELL_ITEM = blockItem(CONSONANCE_BELL, Rarity.RARE);
    public static final RegistryObject<BlockItem> BELL_TOWER_ITEM = blockItem(BELL_TOWER, Rarity.RARE);
    public static final RegistryObject<BlockItem> SINGING_GARDEN_ITEM = blockItem(SINGING_GARDEN, Rarity.UNCOMMON);
    public static final RegistryObject<BlockItem> ECHO_TRANSMITTER_ITEM = blockItem(ECHO_TRANSMITTER, Rarity.COMMON);
    public static final RegistryObject<BlockItem> ECHO_RECEIVER_ITEM = blockItem(ECHO_RECEIVER, Rarity.COMMON);

    // --- Items ---
    private static final Map<TunedKind, RegistryObject<TunedCrystalItem>> TUNED = new EnumMap<>(TunedKind.class);
    static {
        // Registers one crystal item per TunedKind constant, named by crystalName(), and keeps its
        // RegistryObject in the EnumMap under that constant; the private map is filled only here.
        for (TunedKind k : TunedKind.values()) {
            // The lambda captures the loop variable k, which is a fresh effectively final variable
            // on each iteration, so every supplier builds a crystal for its own kind when the item
            // register runs.
            TUNED.put(k, ModItems.ITEMS.register(k.crystalName(),
                    () -> new TunedCrystalItem(k, new Item.Properties().m_41497_(Rarity.UNCOMMON))));
        }
    }
    /**
     * Resolves the registered item, so it only works once item registration has run; a null kind
     * makes EnumMap.get return null and the following get() throws NullPointerException.
     */
    public static TunedCrystalItem tuned(TunedKind k) { return TUNED.get(k).get(); }
    /**
     * Returns the RegistryObject without resolving it, so it can be handed out during setup before
     * the item exists.
     */
    public static RegistryObject<TunedCrystalItem> tunedEntry(TunedKind k) { return TUNED.get(k); }

    /** The Auto-Tuner Module, a lore item. */
    public static final RegistryObject<Item> AUTO_TUNER_MODULE = ModItems.ITEMS.register("auto_tuner_module",
            () -> new LoreItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), false));

    public static final RegistryObject<EchoSounderItem> ECHO_SOUNDER = ModItems.ITEMS.register("echo_sounder",
            () -> new EchoSounderItem(new Item.Properties().m_41503_(96)
                    .m_41497_(Rarity.UNCOMMON)));

    // --- Block entities ---
    public static final RegistryObject<BlockEntityType<CrystalTunerBlockEntity>> TUNER_BE = ModBlockEntities.TYPES.register("crystal_tuner",
            () -> BlockEntityType.Builder.m_155273_(CrystalTunerBlockEntity::new, CRYSTAL_TUNER.get()).m_58966_(null));
    /**
     * Each block entity type supplier calls get() on its block, so it relies on the block register
     * having run before block entity types are built.
     */
    public static final RegistryObject<BlockEntityType<ConsonanceBellBlockEntity>> BELL_BE = ModBlockEntities.TYPES.register("consonance_bell",
            () -> BlockEntityType.Builder.m_155273_(ConsonanceBellBlockEntity::new, CONSONANCE_BELL.get()).m_58966_(null));
    /**
     * One type, registered as echo_relay, is built for both relay blocks, a name that matches
     * neither block's own name.
     */
    public static final RegistryObject<BlockEntityType<EchoRelayBlockEntity>> RELAY_BE = ModBlockEntities.TYPES.register("echo_relay",
            () -> BlockEntityType.Builder.m_155273_(EchoRelayBlockEntity::new, ECHO_TRANSMITTER.get(), ECHO_RECEIVER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<BellTowerBlockEntity>> TOWER_BE = ModBlockEntities.TYPES.register("bell_tower",
            () -> BlockEntityType.Builder.m_155273_(BellTowerBlockEntity::new, BELL_TOWER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SingingGardenBlockEntity>> GARDEN_BE = ModBlockEntities.TYPES.register("singing_garden",
            () -> BlockEntityType.Builder.m_155273_(SingingGardenBlockEntity::new, SINGING_GARDEN.get()).m_58966_(null));

    // --- Menus (constructed from network data on the client) ---
    public static final RegistryObject<MenuType<CrystalTunerMenu>> TUNER_MENU = ModMenus.MENUS.register("crystal_tuner",
            () -> IForgeMenuType.create(CrystalTunerMenu::fromNetwork));
    /**
     * Menu names repeat the block names without clashing, because menus go into the separate
     * ModMenus.MENUS register.
     */
    public static final RegistryObject<MenuType<BellTowerMenu>> TOWER_MENU = ModMenus.MENUS.register("bell_tower",
            () -> IForgeMenuType.create(BellTowerMenu::fromNetwork));
    public static final RegistryObject<MenuType<SingingGardenMenu>> GARDEN_MENU = ModMenus.MENUS.register("singing_garden",
            () -> IForgeMenuType.create(SingingGardenMenu::fromNetwork));

    /**
     * Registers a LoreBlockItem named after the block's registry path, so CRYSTAL_TUNER, whose id
     * path is crystal_tuner, yields an item also named crystal_tuner.
     */
    private static RegistryObject<BlockItem> blockItem(RegistryObject<? extends Block> block, Rarity rarity) {
        // block.get() sits inside the supplier so the block is looked up only when the item
        // register runs, not during static init.
        Supplier<BlockItem> make = () -> new LoreBlockItem(
                block.get(), new Item.Properties().m_41497_(rarity));
        // The id is already set when ModBlocks.BLOCKS.register returns, so the name can be read
        // eagerly even though the block object does not exist yet.
        return ModItems.ITEMS.register(block.getId().m_135815_(), make);
    }

    /** Touch to force static init of the deferred registers. */
    public static void init() {}

    /**
     * Private so the class is never instantiated; it only carries static registrations.
     */
    private TechBlocks() {}
}
