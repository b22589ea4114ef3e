/*
 * Declares three resonance fluids and the two deferred registers for fluid types and fluids.
 * setup() then wires the fluids into world behaviour: it gives each fluid's bucket a dispenser
 * behaviour, and it adds two contacts that form blocks, lava with essence and ichor with water.
 * setup() calls get() on registry objects, so it has to run after registration has filled them.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.fluid.ResonanceFluid;

import java.util.List;

import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fluids.DispenseFluidContainer;
import net.minecraftforge.fluids.FluidInteractionRegistry;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModFluids {
    /**
     * Both registers sit above the fluids because static fields initialize top to bottom. A
     * ResonanceFluid.create call placed before them would find them still null if it used them.
     */
    public static final DeferredRegister<FluidType> TYPES =
            DeferredRegister.create(ForgeRegistries.Keys.FLUID_TYPES, "piglinresonance");
    public static final DeferredRegister<Fluid> FLUIDS =
            DeferredRegister.create(ForgeRegistries.FLUIDS, "piglinresonance");

    public static final ResonanceFluid ESSENCE = ResonanceFluid.create(
            "resonant_essence", 0xE070F0, 10, 1300, 1600, 310, 7,
            MapColor.f_283931_, Rarity.UNCOMMON, ResonanceFluid.Effect.SOOTHING);

    public static final ResonanceFluid ICHOR = ResonanceFluid.create(
            "dissonant_ichor", 0xB0283C, 6, 3200, 7000, 420, 2,
            MapColor.f_283913_, Rarity.RARE, ResonanceFluid.Effect.CORROSIVE);

    public static final ResonanceFluid CHIME = ResonanceFluid.create(
            "liquid_chime", 0x7FE4D6, 4, 1100, 1400, 300, 9,
            MapColor.f_283869_, Rarity.COMMON, ResonanceFluid.Effect.SOOTHING);

    /**
     * ALL sets which fluids setup() visits and in what order. A new fluid gets the dispenser
     * behaviour only if it is also added here.
     */
    public static final List<ResonanceFluid> ALL = List.of(ESSENCE, ICHOR, CHIME);

    /**
     * Calling it loads the class, which runs the ResonanceFluid.create calls above. The method
     * does no work of its own.
     */
    public static void init() { }

    /** Диспенсер для вёдер всех жидкостей и взаимодействия с лавой и водой. */
    public static void setup() {
        for (ResonanceFluid f : ALL) {
            // RegistryObject.get() throws while the bucket item is not yet registered, so this
            // loop cannot move into a static initializer.
            DispenserBlock.m_52672_(f.bucket.get(), DispenseFluidContainer.getInstance());
        }
        // Лава рядом с эссенцией: источник → жильный камень разлома, поток → камень разлома.
        FluidInteractionRegistry.addInteraction(ForgeMod.LAVA_TYPE.get(),
                new FluidInteractionRegistry.InteractionInformation(ESSENCE.type.get(), state ->
                        state.m_76170_() ? com.valvomex.piglinresonance.registry.WorldBlocks.VEINED_RIFT_STONE.get().m_49966_()
                                         : com.valvomex.piglinresonance.registry.WorldBlocks.RIFT_STONE.get().m_49966_()));
        // Ихор рядом с водой: источник → ванильный блок, поток → бездонный камень разлома.
        FluidInteractionRegistry.addInteraction(ICHOR.type.get(),
                new FluidInteractionRegistry.InteractionInformation(ForgeMod.WATER_TYPE.get(), state ->
                        state.m_76170_() ? Blocks.f_50723_.m_49966_()
                                         : com.valvomex.piglinresonance.registry.WorldBlocks.ABYSSAL_RIFT_STONE.get().m_49966_()));
    }

    private ModFluids() { }
}
