/*
 * Defines the placeable machine block for one MachineKind: it holds a horizontal facing and an
 * active flag, creates the machine block entity and runs that entity's tick on the server. On the
 * server, using the block first tries a fluid container exchange when the kind has tanks, and
 * otherwise opens the menu, sending the position and kind that MachineMenu.fromNetwork reads back.
 * When a player places the block, that player is recorded as owner, and replacing it with a
 * different block spills its whole inventory.
 */
package com.valvomex.piglinresonance.machine;

import com.valvomex.piglinresonance.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class ResonanceMachineBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty ACTIVE = BlockStateProperties.f_61443_;

    private final MachineKind kind;

    public ResonanceMachineBlock(MachineKind kind, BlockBehaviour.Properties props) {
        super(props);
        this.kind = kind;
        // The default state faces north and is inactive, and placement then sets the facing.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(ACTIVE, false));
    }

    public MachineKind kind() { return kind; }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // Face the player.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Turns the stored facing by the structure rotation, leaving ACTIVE unchanged.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is converted into the rotation that carries the current facing to its
        // mirrored direction, and that rotation is applied to the state.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    /** Record the placing player as the machine's owner. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Runs only on the server and only for a player placer, so placement by any other entity
        // sets no owner.
        if (!level.m_5776_() && placer instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof ResonanceMachineBlockEntity be) {
            be.setOwner(sp.m_20148_());
        }
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ResonanceMachineBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned on the client, so all machine work runs server-side; the helper
        // also returns null unless type is the machine block entity type.
        if (level.m_5776_()) return null;
        return m_152132_(type, ModBlockEntities.MACHINE.get(),
                (lvl, pos, st, be) -> ResonanceMachineBlockEntity.serverTick(lvl, pos, st, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client reports success so the hand swings, and the real handling happens on the
        // server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // A held fluid container is tried first, and the click is consumed without opening the GUI
        // only when fluid actually moves. If the exchange fails, the menu opens as usual.
        if (kind.hasTanks() && player.m_21120_(hand)
                .getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM)
                .isPresent()
                && level.m_7702_(pos) instanceof ResonanceMachineBlockEntity be
                && FluidUtil.interactWithFluidHandler(
                        player, hand, be.playerFluidHandler())) {
            return InteractionResult.CONSUME;
        }
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof ResonanceMachineBlockEntity be) {
            NetworkHooks.openScreen(sp, be, buf -> {
                // Writes the position, then the kind, in the same order MachineMenu.fromNetwork
                // reads them.
                buf.m_130064_(pos);
                buf.m_130068_(kind);
            });
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Items drop only when the block becomes a different block, not when only FACING or ACTIVE
        // change. Every slot is spilled, upgrades included, before super removes the block entity.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ResonanceMachineBlockEntity be) {
            for (int i = 0; i < be.inventory().getSlots(); i++) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.inventory().getStackInSlot(i));
            }
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
