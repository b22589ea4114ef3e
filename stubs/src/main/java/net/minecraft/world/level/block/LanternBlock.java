// Stand-in for Minecraft's LanternBlock: a lantern standing on a block or hanging from one.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Only hanging is defined; Minecraft's lantern also has a waterlogged property.
 */
public class LanternBlock extends Block {
    /** HANGING */
    public static final BooleanProperty f_153459_ = BooleanProperty.m_61465_("hanging");

    public LanternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_153459_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_153459_);
    }
}
