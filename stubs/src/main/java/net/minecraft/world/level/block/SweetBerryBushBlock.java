// Stand-in for Minecraft's SweetBerryBushBlock: a bush that ages 0..3 by random ticks or bone meal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft, entities inside take no damage and using the bush picks no berries.
 */
public class SweetBerryBushBlock extends BushBlock implements BonemealableBlock {
    /** AGE */
    public static final IntegerProperty f_57244_ = IntegerProperty.m_61631_("age", 0, 3);
    private static final int MAX_AGE = 3;

    public SweetBerryBushBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_57244_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57244_);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_57244_) < MAX_AGE;
    }

    /** randomTick: one in five ticks the bush ages a step. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        int age = state.m_61143_(f_57244_);
        // No light check: Minecraft also needs light of at least 9 above the bush before it ages.
        if (age < MAX_AGE && random.m_188503_(5) == 0) {
            level.m_7731_(pos, state.m_61124_(f_57244_, age + 1), 2);
        }
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        return state.m_61143_(f_57244_) < MAX_AGE;
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = Math.min(MAX_AGE, state.m_61143_(f_57244_) + 1);
        level.m_7731_(pos, state.m_61124_(f_57244_, age), 2);
    }
}
