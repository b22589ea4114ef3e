// Stand-in for Minecraft's GrassBlock: bone meal scatters short grass on the grass blocks around it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Bone meal spreads short grass over nearby grass blocks through random walks as in Minecraft, but
 * never places the biome's flowers or grows existing short grass taller.
 */
public class GrassBlock extends Block implements BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) {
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

    /** performBonemeal: random walks from above this block; each ends by planting grass where it can stand. */
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        BlockState grass = Blocks.f_50034_.m_49966_();
        walks:
        for (int i = 0; i < 128; i++) {
            BlockPos at = pos.m_7494_();
            for (int step = 0; step < i / 16; step++) {
                at = at.m_7918_(random.m_188503_(3) - 1, (random.m_188503_(3) - 1) * random.m_188503_(3) / 2,
                        random.m_188503_(3) - 1);
                if (!level.m_8055_(at.m_7495_()).m_60713_(this)) continue walks;
            }
            if (level.m_8055_(at).m_60795_() && grass.m_60710_(level, at)) level.m_7731_(at, grass, 3);
        }
    }
}
