// Stand-in for Minecraft's StairBlock: stairs made from a base block, facing a direction, upright or upside down.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;

/**
 * Only facing and half exist; Minecraft's stairs also have shape (corner) and waterlogged
 * properties.
 */
public class StairBlock extends Block {
    /** FACING */
    public static final DirectionProperty f_56841_ = BlockStateProperties.f_61374_;
    /** HALF */
    public static final EnumProperty<Half> f_56842_ = EnumProperty.m_61587_("half", Half.class);

    public StairBlock(Supplier<BlockState> baseState, BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_56841_, Direction.NORTH).m_61124_(f_56842_, Half.BOTTOM));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_56841_, f_56842_);
    }

    /** getStateForPlacement: facing the way the player looks. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Half stays bottom even when placed against an underside, which in Minecraft gives
        // upside-down stairs.
        return m_49966_().m_61124_(f_56841_, context.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(f_56841_, rotation.m_55954_(state.m_61143_(f_56841_)));
    }
}
