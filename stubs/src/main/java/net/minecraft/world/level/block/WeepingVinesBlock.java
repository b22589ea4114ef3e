// Stand-in for Minecraft's WeepingVinesBlock: the downward-growing tip of weeping vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WeepingVinesBlock extends GrowingPlantHeadBlock {
    public WeepingVinesBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.DOWN, Block.m_49796_(4.0, 9.0, 4.0, 12.0, 16.0, 12.0), false, 0.1);
    }

    @Override
    protected int m_213627_(RandomSource random) {
        return NetherVines.m_221803_(random);
    }

    @Override
    protected Block m_7777_() {
        return Blocks.f_50703_;
    }

    @Override
    protected boolean m_5971_(BlockState state) {
        return NetherVines.m_54963_(state);
    }
}
