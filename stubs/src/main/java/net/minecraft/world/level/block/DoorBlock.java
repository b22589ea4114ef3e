// Stand-in for Minecraft's DoorBlock: a two-block door; placing the lower half puts the upper half on top, and a half goes when its other half goes.
package net.minecraft.world.level.block;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.storage.loot.LootTable;

public class DoorBlock extends Block {
    public DoorBlock(BlockBehaviour.Properties properties, BlockSetType type) {
        super(properties);
        m_49959_(f_49792_.m_61090_()
                .m_61124_(BlockStateProperties.f_61374_, Direction.NORTH)
                .m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61374_, DoublePlantBlock.f_52858_);
    }

    /** getStateForPlacement: faces the way the player looks. */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only facing and half exist here. Minecraft's door also has open, hinge and powered
        // states, and refuses placement when the space above cannot take the upper half.
        return m_49966_().m_61124_(BlockStateProperties.f_61374_, context.m_8125_());
    }

    /** setPlacedBy: the upper half goes on top of the placed lower half. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(DoublePlantBlock.f_52858_, DoubleBlockHalf.UPPER), 3);
    }

    /** playerWillDestroy: a creative player breaking the upper half takes the lower half away first, so it drops nothing. */
    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (player.m_7500_() && state.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.UPPER
                && level.m_8055_(pos.m_7495_()).m_60713_(this)) {
            level.m_7731_(pos.m_7495_(), Blocks.f_50016_.m_49966_(), 2);
        }
    }

    /**
     * neighborChanged: when the other half is no longer there, this half goes too; the lower half
     * with its drops (its table gives the door), the upper half without.
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block fromBlock, BlockPos fromPos,
                        boolean movedByPiston) {
        DoubleBlockHalf half = state.m_61143_(DoublePlantBlock.f_52858_);
        BlockPos other = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        if (!fromPos.equals(other)) return;
        BlockState there = level.m_8055_(other);
        if (there.m_60713_(this) && there.m_61143_(DoublePlantBlock.f_52858_) != half) return;
        level.m_7471_(pos, false);
        if (half == DoubleBlockHalf.LOWER && level instanceof ServerLevel server) {
            LootTable.dropBlockLoot(server, pos, state);
        }
    }
}
