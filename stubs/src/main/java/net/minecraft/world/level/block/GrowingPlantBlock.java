// Stand-in for Minecraft's GrowingPlantBlock: a vine-like plant of a head block and body blocks along one direction.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class GrowingPlantBlock extends Block {
    protected final Direction growthDirection;
    protected final VoxelShape shape;

    protected GrowingPlantBlock(BlockBehaviour.Properties properties, Direction growthDirection, VoxelShape shape,
                                boolean scheduleFluidTicks) {
        // scheduleFluidTicks is ignored here. Minecraft's plant uses it to schedule water ticks on
        // shape updates.
        super(properties);
        this.growthDirection = growthDirection;
        this.shape = shape;
    }

    /** getHeadBlock */
    protected abstract GrowingPlantHeadBlock m_7272_();

    /** getBodyBlock */
    protected abstract Block m_7777_();

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return shape;
    }

    /** canSurvive: hangs on (or stands on) the same plant or a sturdy face behind it. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos behind = pos.m_121945_(growthDirection.m_122424_());
        BlockState anchor = level.m_8055_(behind);
        return anchor.m_60713_(m_7272_()) || anchor.m_60713_(m_7777_()) || anchor.m_60783_(level, behind, growthDirection);
    }
}
