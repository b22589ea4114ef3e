// Stand-in for Minecraft's LiquidBlock: the block form of a fluid; level 0 is the source, others flowing.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraftforge.fluids.FluidInteractionRegistry;

public class LiquidBlock extends Block {
    /** LEVEL: 0 is the source, 1..7 flowing, 8..15 falling. */
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 15);
    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
        m_49959_(f_49792_.m_61090_().m_61124_(f_54688_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54688_);
    }

    /** getFluidState: a source at level 0; otherwise flowing, falling from level 8 on. */
    @Override
    public FluidState m_5888_(BlockState state) {
        int level = state.m_61143_(f_54688_);
        // Levels 8 and up give falling amount 0 here; Minecraft gives falling amount 8.
        return level == 0 ? fluid.get().m_76068_(false) : fluid.get().m_75953_(8 - Math.min(level, 8), level >= 8);
    }

    /** onPlace: a fluid next to one it interacts with turns into that interaction's block (Forge's fluid interactions). */
    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // No fluid tick is scheduled here, unlike Minecraft, when nothing interacts.
        FluidInteractionRegistry.canInteract(level, pos);
    }

    /** neighborChanged: as onPlace, when a neighbour changes. */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos, boolean moving) {
        FluidInteractionRegistry.canInteract(level, pos);
    }

    /** canBeReplaced: placing a block into a fluid replaces it. */
    @Override
    public boolean m_6864_(BlockState state, BlockPlaceContext context) {
        return true;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }
}
