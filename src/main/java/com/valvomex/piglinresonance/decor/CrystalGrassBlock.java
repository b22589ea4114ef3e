/*
 * A tall-grass block whose growth hook plants the two-block echo reed from DecorBlocks in its own
 * cell instead of doing what the parent does.
 */
package com.valvomex.piglinresonance.decor;

import com.valvomex.piglinresonance.registry.DecorBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Кристальная трава: при активации бонмилом растит эхо-тростник.
 */
public class CrystalGrassBlock extends TallGrassBlock {

    public CrystalGrassBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockState reed = DecorBlocks.ECHO_REED.get().m_49966_();
        // Both checks must pass: the reed's default state has to be placeable at pos, and the cell
        // above must be free because the reed takes two cells. If either check fails, nothing
        // happens and the grass stays.
        if (reed.m_60710_(level, pos) && level.m_46859_(pos.m_7494_())) {
            DoublePlantBlock.m_153173_(level, reed, pos, 2);
        }
    }
}
