// Stand-in for Minecraft's SugarCaneBlock: grows up to three tall on random ticks beside water.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluids;

public class SugarCaneBlock extends Block {
    /** The vanilla block tag minecraft:sand (cactus and cane ground). */
    static final TagKey<Block> SAND = TagKey.m_203882_(Registries.f_256747_,
            new ResourceLocation("minecraft", "sand"));
    private static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 15);

    public SugarCaneBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    /** randomTick: with room above and fewer than three below, age; at full age grow a block on top. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (!level.m_46859_(pos.m_7494_())) return;
        int height = 1;
        while (level.m_8055_(pos.m_6625_(height)).m_60713_(this)) height++;
        if (height >= 3) return;
        int age = state.m_61143_(AGE);
        if (age == 15) {
            level.m_46597_(pos.m_7494_(), m_49966_());
            level.m_7731_(pos, state.m_61124_(AGE, 0), 4);
        } else {
            level.m_7731_(pos, state.m_61124_(AGE, age + 1), 4);
        }
    }

    /** canSurvive: on cane, or on dirt or sand with water beside that ground. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos belowPos = pos.m_7495_();
        BlockState below = level.m_8055_(belowPos);
        if (below.m_60713_(this)) return true;
        if (!below.m_204336_(BushBlock.DIRT) && !below.m_204336_(SAND)) return false;
        for (Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
            // Frosted ice beside the ground does not count here; in Minecraft it does, like water.
            if (level.m_6425_(belowPos.m_121945_(side)).m_76152_().m_6212_(Fluids.f_76193_)) return true;
        }
        return false;
    }
}
