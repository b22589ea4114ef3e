// Stand-in for Minecraft's WaterlilyBlock: a pad that floats on still water with nothing above it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.PlantType;

public class WaterlilyBlock extends BushBlock {
    public WaterlilyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected boolean m_6266_(BlockState ground, BlockGetter level, BlockPos pos) {
        FluidState here = level.m_6425_(pos);
        FluidState above = level.m_6425_(pos.m_7494_());
        // Ice is not accepted here, though Minecraft also lets a lily pad sit on ice with no fluid
        // above.
        return here.m_76152_() == Fluids.f_76193_ && above.m_76178_();
    }

    @Override
    public PlantType getPlantType(BlockGetter level, BlockPos pos) {
        return PlantType.WATER;
    }
}
