// Stand-in for Minecraft's CactusBlock: grows up to three tall on random ticks, one age step at a time.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CactusBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_51131_ = IntegerProperty.m_61631_("age", 0, 15);

    public CactusBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_51131_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_51131_);
    }

    /** randomTick: with room above and fewer than three below, age; at full age sprout a new block on top. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        BlockPos above = pos.m_7494_();
        if (!level.m_46859_(above)) return;
        int height = 1;
        while (level.m_8055_(pos.m_6625_(height)).m_60713_(this)) height++;
        if (height >= 3) return;
        int age = state.m_61143_(f_51131_);
        if (age == 15) {
            level.m_46597_(above, m_49966_());
            level.m_7731_(pos, state.m_61124_(f_51131_, 0), 4);
        } else {
            level.m_7731_(pos, state.m_61124_(f_51131_, age + 1), 4);
        }
    }

    /** canSurvive: nothing solid beside it, and cactus or sand below. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        for (Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // Minecraft also refuses lava beside a cactus and liquid above it. This stub checks
            // neither.
            if (level.m_8055_(pos.m_121945_(side)).m_280296_()) return false;
        }
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) || below.m_204336_(SugarCaneBlock.SAND);
    }
}
