// Stand-in for Minecraft's WeepingVinesPlantBlock: the grown body of weeping vines.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class WeepingVinesPlantBlock extends GrowingPlantBodyBlock {
    public WeepingVinesPlantBlock(BlockBehaviour.Properties properties) {
        super(properties, Direction.DOWN, Block.m_49796_(1.0, 0.0, 1.0, 15.0, 16.0, 15.0), false);
    }

    @Override
    protected GrowingPlantHeadBlock m_7272_() {
        return (GrowingPlantHeadBlock) Blocks.f_50702_;
    }
}
