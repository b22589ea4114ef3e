/*
 * Registers four solar resonator tiers and four generators as blocks, then registers one block
 * item for each of them in the same static block. Blocks are queued first and items afterwards,
 * and each item supplier resolves its block only when the item registry builds the item. Solar
 * item rarity is chosen from the registered name, each generator item has a fixed rarity, and
 * generator() maps a GeneratorKind to its block.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.energy.GeneratorBlock;
import com.valvomex.piglinresonance.energy.GeneratorKind;
import com.valvomex.piglinresonance.energy.SolarResonatorBlock;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlock;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for the energy blocks: four generators sharing one generic
 * {@link GeneratorBlock} class, and four tiers of solar resonator, each with its block item.
 */
public final class EnergyBlocks {

    public static final List<RegistryObject<SolarResonatorBlock>> SOLARS = new ArrayList<>();
    public static final RegistryObject<GeneratorBlock> CONSONANCE_GENERATOR;
    public static final RegistryObject<GeneratorBlock> ECHO_GENERATOR;
    public static final RegistryObject<GeneratorBlock> DISSONANCE_REACTOR;
    public static final RegistryObject<GeneratorBlock> ESSENCE_TURBINE;

    static {
        // Tiers 1 to 4 produce the names solar_resonator_1 to solar_resonator_4. t copies the loop
        // variable because the lambda needs an effectively final value.
        for (int tier = 1; tier <= 4; tier++) {
            final int t = tier;
            SOLARS.add(ModBlocks.BLOCKS.register("solar_resonator_" + tier, () -> new SolarResonatorBlock(t,
                    BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283869_)
                            .m_60913_(2.5F, 6.0F).m_60918_(SoundType.f_154654_).m_60955_().m_60999_())));
        }
        CONSONANCE_GENERATOR = registerGenerator(GeneratorKind.CONSONANCE);
        ECHO_GENERATOR = registerGenerator(GeneratorKind.ECHO);
        DISSONANCE_REACTOR = registerGenerator(GeneratorKind.DISSONANCE);
        ESSENCE_TURBINE = registerGenerator(GeneratorKind.ESSENCE);

        // solar tiers 1-2 are common, tier 3 rare, tier 4 epic
        for (var sol : SOLARS) {
            // The switch keys on the registered name rather than the tier number, so its cases
            // must match the names built in the first loop. For example, solar_resonator_2 falls
            // to default and becomes COMMON.
            var rarity = switch (sol.getId().m_135815_()) {
                case "solar_resonator_3" -> Rarity.RARE;
                case "solar_resonator_4" -> Rarity.EPIC;
                default -> Rarity.COMMON;
            };
            // The item reuses the block's registered name, so block and item share the same path.
            ModItems.ITEMS.register(sol.getId().m_135815_(),
                    () -> new BlockItem(sol.get(), new Item.Properties().m_41497_(rarity)));
        }
        ModItems.ITEMS.register("consonance_generator",
                () -> new BlockItem(CONSONANCE_GENERATOR.get(), new Item.Properties()));
        ModItems.ITEMS.register("echo_generator",
                () -> new BlockItem(ECHO_GENERATOR.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));
        ModItems.ITEMS.register("dissonance_reactor",
                () -> new BlockItem(DISSONANCE_REACTOR.get(), new Item.Properties().m_41497_(Rarity.EPIC)));
        ModItems.ITEMS.register("essence_turbine",
                () -> new BlockItem(ESSENCE_TURBINE.get(), new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    }

    /**
     * The first of the two floats is 12.0 for DISSONANCE and 5.0 for every other kind; the second
     * is always 12.0. The state function reads ResonanceMachineBlock.ACTIVE and gives 12 when it
     * is true and 0 otherwise, so every GeneratorBlock state must carry that property.
     */
    private static RegistryObject<GeneratorBlock> registerGenerator(GeneratorKind kind) {
        return ModBlocks.BLOCKS.register(kind.id, () -> new GeneratorBlock(kind,
                BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283906_)
                        .m_60913_(kind == GeneratorKind.DISSONANCE ? 12.0F : 5.0F, 12.0F)
                        .m_60918_(SoundType.f_56725_)
                        .m_60953_(s -> s.m_61143_(ResonanceMachineBlock.ACTIVE) ? 12 : 0)
                        .m_60999_()));
    }

    /**
     * A switch expression over the enum with no default, so adding a GeneratorKind constant
     * without a case here stops compilation. Each branch unwraps a RegistryObject and only works
     * after registration.
     */
    public static Block generator(GeneratorKind kind) {
        return switch (kind) {
            case CONSONANCE -> CONSONANCE_GENERATOR.get();
            case ECHO -> ECHO_GENERATOR.get();
            case DISSONANCE -> DISSONANCE_REACTOR.get();
            case ESSENCE -> ESSENCE_TURBINE.get();
        };
    }

    /**
     * Calling it loads the class, which runs the static block and queues every registration above.
     */
    public static void init() { }

    private EnergyBlocks() { }
}
