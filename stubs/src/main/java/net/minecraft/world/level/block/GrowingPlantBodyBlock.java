// Stand-in for Minecraft's GrowingPlantBodyBlock: the grown part of a vine; bone meal goes to its head.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, no shape update turns a body block into a head once the block ahead of it is
 * neither body nor head, so a broken tip leaves a headless stem that bone meal cannot grow.
 */
public abstract class GrowingPlantBodyBlock extends GrowingPlantBlock implements BonemealableBlock {
    protected GrowingPlantBodyBlock(BlockBehaviour.Properties properties, Direction growthDirection, VoxelShape shape,
                                    boolean scheduleFluidTicks) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
    }

    @Override
    protected Block m_7777_() {
        return this;
    }

    /** The head at the end of this plant, if the plant ends in one. */
    private Optional<BlockPos> headPos(BlockGetter level, BlockPos pos) {
        BlockPos at = pos;
        BlockState state;
        do {
            at = at.m_121945_(growthDirection);
            state = level.m_8055_(at);
        } while (state.m_60713_(this));
        return state.m_60713_(m_7272_()) ? Optional.of(at) : Optional.empty();
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        Optional<BlockPos> head = headPos(level, pos);
        return head.isPresent() && m_7272_().m_5971_(level.m_8055_(head.get().m_121945_(growthDirection)));
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        Optional<BlockPos> head = headPos(level, pos);
        if (head.isPresent()) {
            BlockState headState = level.m_8055_(head.get());
            ((GrowingPlantHeadBlock) headState.m_60734_()).m_214148_(level, random, head.get(), headState);
        }
    }
}
