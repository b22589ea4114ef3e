// Stand-in for Minecraft's TallGrassBlock: short grass and ferns; bone meal turns them into tall grass.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class TallGrassBlock extends BushBlock implements BonemealableBlock {
    public TallGrassBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        return level.m_8055_(pos.m_7494_()).m_60795_();
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        // Ferns get this same block too, where Minecraft turns a fern into a large fern.
        BlockState tall = Blocks.f_50359_.m_49966_();
        if (tall.m_60710_(level, pos) && level.m_46859_(pos.m_7494_())) {
            DoublePlantBlock.m_153173_(level, tall, pos, 2);
        }
    }

    /** canBeReplaced: short grass and ferns give way to a placed block. */
    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return true;
    }
}
