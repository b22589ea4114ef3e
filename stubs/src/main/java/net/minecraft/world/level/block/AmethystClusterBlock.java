// Stand-in for Minecraft's AmethystClusterBlock: a crystal cluster pointing in one of six directions.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class AmethystClusterBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_152006_ = DirectionProperty.m_61549_("facing", d -> true);

    /**
     * Ignores height and aabbOffset, which vanilla uses for shapes, and adds no waterlogged
     * property.
     */
    public AmethystClusterBlock(int height, int aabbOffset, BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_152006_, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_152006_);
    }
}
