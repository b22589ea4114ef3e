// Stand-in for Minecraft's GrowingPlantHeadBlock: the growing tip of a vine; grows on random ticks and bone meal.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * There is no placement state, so a head placed by a player starts at age 0, where Minecraft gives
 * it a random age below 25.
 */
public abstract class GrowingPlantHeadBlock extends GrowingPlantBlock implements BonemealableBlock {
    private static final IntegerProperty AGE = IntegerProperty.m_61631_("age", 0, 25);
    private static final int MAX_AGE = 25;
    private final double growPerTickProbability;

    protected GrowingPlantHeadBlock(BlockBehaviour.Properties properties, Direction growthDirection, VoxelShape shape,
                                    boolean scheduleFluidTicks, double growPerTickProbability) {
        super(properties, growthDirection, shape, scheduleFluidTicks);
        this.growPerTickProbability = growPerTickProbability;
        m_49959_(f_49792_.m_61090_().m_61124_(AGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(AGE);
    }

    /** getBlocksToGrowWhenBonemealed */
    protected abstract int m_213627_(RandomSource random);

    /** canGrowInto */
    protected abstract boolean m_5971_(BlockState state);

    @Override
    protected GrowingPlantHeadBlock m_7272_() {
        return this;
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(AGE) < MAX_AGE;
    }

    /** randomTick: by chance the tip moves one block on, leaving a body block behind. */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Unlike Minecraft with Forge, no crop-growth events fire here, so nothing outside can
        // cancel or force this growth.
        if (state.m_61143_(AGE) >= MAX_AGE || random.m_188500_() >= growPerTickProbability) return;
        BlockPos next = pos.m_121945_(growthDirection);
        if (m_5971_(level.m_8055_(next))) grow(level, pos, next, state.m_61143_(AGE) + 1);
    }

    @Override
    public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean clientSide) {
        return m_5971_(level.m_8055_(pos.m_121945_(growthDirection)));
    }

    @Override
    public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) {
        return true;
    }

    /** performBonemeal: the tip grows several blocks at once. */
    @Override
    public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
        int age = state.m_61143_(AGE);
        int blocks = m_213627_(random);
        BlockPos tip = pos;
        BlockPos next = pos.m_121945_(growthDirection);
        for (int i = 0; i < blocks && m_5971_(level.m_8055_(next)); i++) {
            age = Math.min(age + 1, MAX_AGE);
            grow(level, tip, next, age);
            tip = next;
            next = next.m_121945_(growthDirection);
        }
    }

    private void grow(ServerLevel level, BlockPos tip, BlockPos next, int age) {
        level.m_46597_(next, m_49966_().m_61124_(AGE, Math.min(age, MAX_AGE)));
        level.m_46597_(tip, m_7777_().m_49966_());
    }
}
