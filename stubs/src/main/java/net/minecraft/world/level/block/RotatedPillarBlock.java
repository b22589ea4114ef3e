// Stand-in for Minecraft's RotatedPillarBlock: a log-like block lying along one axis.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * With no placement rule the axis stays Y when placed, where Minecraft takes it from the axis of
 * the clicked face.
 */
public class RotatedPillarBlock extends Block {
    /** AXIS */
    public static final EnumProperty<Direction.Axis> f_55923_ = EnumProperty.m_61587_("axis", Direction.Axis.class);

    public RotatedPillarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_55923_, Direction.Axis.Y));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_55923_);
    }

    /** rotate: a quarter turn swaps the X and Z axes. */
    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        if (rotation != Rotation.CLOCKWISE_90 && rotation != Rotation.COUNTERCLOCKWISE_90) return state;
        return switch (state.m_61143_(f_55923_)) {
            case X -> state.m_61124_(f_55923_, Direction.Axis.Z);
            case Z -> state.m_61124_(f_55923_, Direction.Axis.X);
            default -> state;
        };
    }
}
