/*
 * Lily-style block that may rest only on a still source of the mod's essence fluid with no fluid
 * directly above that source, and it reports its own plant type to Forge.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.WaterlilyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.common.PlantType;

/** Floats on resonant-essence surfaces. */
public class EssenceLotusBlock extends WaterlilyBlock {
    public EssenceLotusBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Reads the fluid at the support position and one block up, so a flowing essence block
        // fails the check and so does a submerged source.
        FluidState top = level.m_6425_(pos);
        FluidState above = level.m_6425_(pos.m_7494_());
        return top.m_76170_()
                && top.m_76152_().m_6212_((Fluid) ModFluids.ESSENCE.source.get())
                && above.m_76178_();
    }

    /** Plant type reported for this block. */
    public static final PlantType ESSENCE = PlantType.get("resonant_essence");

    /**
     * Every position returns the same shared constant.
     */
    @Override
    public PlantType getPlantType(BlockGetter level, BlockPos pos) {
        return ESSENCE;
    }
}
