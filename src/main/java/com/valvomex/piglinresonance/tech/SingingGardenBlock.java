/*
 * Core block of the singing garden structure. Its contents and logic live in
 * SingingGardenBlockEntity, whose server tick this block wires up. A server-side right-click goes
 * in order: a fluid container first interacts with the entity's tank. Otherwise, when the
 * structure is not formed, the player gets a chat count of missing turf blocks from
 * SingingGardenMultiblock, and then the entity's GUI opens. Breaking or replacing the block drops
 * every non-empty slot of the entity's item handler.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidUtil;

import org.jetbrains.annotations.Nullable;

/**
 * Core of the singing garden multiblock. Right-click fills its tank from fluid containers,
 * reports missing turf blocks when the structure isn't formed, and opens the GUI.
 */
public class SingingGardenBlock extends BaseEntityBlock {
    /**
     * A 14x13x14 box inset one pixel on each side, used for every state.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 13, 15);

    public SingingGardenBlock(Properties props) {
        super(props);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) {
        // No block state properties.
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SingingGardenBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // A ticker is returned only on the server, and the helper matches the type against the
        // garden entity type before using serverTick.
        return level.m_5776_() ? null
                : m_152132_(type, TechBlocks.GARDEN_BE.get(), SingingGardenBlockEntity::serverTick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client returns SUCCESS at once for the swing; all real work happens on the server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof SingingGardenBlockEntity garden)) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        // Fluid containers interact with the garden's tank.
        if (held.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).isPresent()
                && FluidUtil.interactWithFluidHandler(player, hand, garden.tank())) {
            // Returns here only if the fluid transfer happened. A container that can neither fill
            // nor drain falls through to the status message and the GUI.
            return InteractionResult.CONSUME;
        }
        if (!garden.formed()) {
            // Example: if three turf blocks are missing, the chat shows 3 with the turf block's
            // name, and the GUI still opens afterward.
            int missing = SingingGardenMultiblock.missing(level, pos);
            // False = sent to chat rather than the action bar.
            player.m_5661_(Component.m_237110_("piglinresonance.singing_garden.missing",
                    new Object[]{missing, SingingGardenMultiblock.turf().m_49954_()}), false);
        }
        garden.open(player);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only when the block changes to a different block, so state updates keep the
        // inventory. The drop must come before super, because super removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof SingingGardenBlockEntity garden) {
            for (int i = 0; i < garden.items().getSlots(); i++) {
                ItemStack stack = garden.items().getStackInSlot(i);
                // Empty slots are skipped, and each stack drops at the block centre.
                if (!stack.m_41619_()) Containers.m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5,
                        pos.m_123343_() + 0.5, stack);
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
