/*
 * Registers the mod's five block entity types under the piglinresonance namespace, each pairing a
 * block entity constructor reference with the blocks passed to its builder. Every block lookup
 * sits inside a supplier lambda, so it runs only when the block entity registry fills rather than
 * when this class loads. By that time the blocks held in ModBlocks and EnergyBlocks must already
 * be registered.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.energy.GeneratorBlockEntity;
import com.valvomex.piglinresonance.energy.SolarResonatorBlockEntity;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlockEntity;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlockEntity;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlockEntities {
    /**
     * Collects the suppliers below and builds nothing until this register's registry event runs; a
     * get() on any of these entries before then has no value to return.
     */
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "piglinresonance");

    public static final RegistryObject<BlockEntityType<BeaconControllerBlockEntity>> BEACON_CONTROLLER = TYPES.register(
            "beacon_controller",
            () -> BlockEntityType.Builder.m_155273_(BeaconControllerBlockEntity::new, ModBlocks.BEACON_CONTROLLER.get()).m_58966_(null));
    /**
     * One type is shared by all ten machine blocks, so this block list has to stay in step with
     * the ten machine entries in ModBlocks.
     */
    public static final RegistryObject<BlockEntityType<ResonanceMachineBlockEntity>> MACHINE = TYPES.register("machine",
            () -> BlockEntityType.Builder.m_155273_(ResonanceMachineBlockEntity::new,
                    ModBlocks.HARMONIZER.get(),
                    ModBlocks.ECHO_DISTILLER.get(),
                    ModBlocks.RESONANCE_CONDENSER.get(),
                    ModBlocks.ESSENCE_EXTRACTOR.get(),
                    ModBlocks.CRYSTALLIZER.get(),
                    ModBlocks.ESSENCE_INFUSER.get(),
                    ModBlocks.RESONANCE_CRUSHER.get(),
                    ModBlocks.RESONANCE_BATH.get(),
                    ModBlocks.ECHO_PLAYER.get(),
                    ModBlocks.ECHO_DRILL.get())
                    .m_58966_(null));
    /**
     * The SOLARS collection is turned into a Block array only when the supplier runs, so every
     * entry it holds at that moment is included; an empty collection yields an empty array.
     */
    public static final RegistryObject<BlockEntityType<SolarResonatorBlockEntity>> SOLAR = TYPES.register("solar_resonator",
            () -> BlockEntityType.Builder.m_155273_(
                    SolarResonatorBlockEntity::new,
                    EnergyBlocks.SOLARS.stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));
    /**
     * Four generator blocks share this one type.
     */
    public static final RegistryObject<BlockEntityType<GeneratorBlockEntity>> GENERATOR = TYPES.register("generator",
            () -> BlockEntityType.Builder.m_155273_(
                    GeneratorBlockEntity::new,
                    EnergyBlocks.CONSONANCE_GENERATOR.get(),
                    EnergyBlocks.ECHO_GENERATOR.get(),
                    EnergyBlocks.DISSONANCE_REACTOR.get(),
                    EnergyBlocks.ESSENCE_TURBINE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ResonancePedestalBlockEntity>> PEDESTAL = TYPES.register("resonance_pedestal",
            () -> BlockEntityType.Builder.m_155273_(ResonancePedestalBlockEntity::new, ModBlocks.RESONANCE_PEDESTAL.get()).m_58966_(null));

    /**
     * Static holder only; it is never instantiated.
     */
    private ModBlockEntities() {
    }
}
