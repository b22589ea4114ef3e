/*
 * One block class is shared by every generator kind. The kind passed to the constructor is what
 * the block entity reads back, and it is also sent to the client when the menu opens. FACING and
 * ACTIVE form the block state: placement and rotation set FACING, and the block entity flips
 * ACTIVE. The block entity ticks on the server only. A right click either pours fluid from a held
 * container or opens the menu, and replacing the block spills the fuel slot into the world.
 */
package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.machine.ResonanceMachineBlock;
import com.valvomex.piglinresonance.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Генератор Резонанса: один класс блока для всех {@link GeneratorKind}. Состояния FACING и ACTIVE из
 * {@link ResonanceMachineBlock}, лор-тултип ({@link LoreItem}), по клику открывает {@link GeneratorMenu};
 * жидкостные генераторы принимают жидкость из ёмкости в руке.
 */
public class GeneratorBlock extends BaseEntityBlock {
    /**
     * Fixed per block instance; GeneratorBlockEntity takes its kind from whichever GeneratorBlock
     * it sits in.
     */
    private final GeneratorKind kind;

    public GeneratorBlock(GeneratorKind kind, BlockBehaviour.Properties properties) {
        super(properties);
        this.kind = kind;
        // Default state is facing north and inactive; both properties are the ones registered in
        // m_7926_.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(ResonanceMachineBlock.FACING, Direction.NORTH)
                .m_61124_(ResonanceMachineBlock.ACTIVE, false));
    }

    public GeneratorKind kind() {
        return kind;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ResonanceMachineBlock.FACING, ResonanceMachineBlock.ACTIVE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The front faces the placing player: a player looking north gets a block facing south.
        return m_49966_().m_61124_(ResonanceMachineBlock.FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(ResonanceMachineBlock.FACING, rotation.m_55954_(state.m_61143_(ResonanceMachineBlock.FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is turned into the equivalent rotation for the current facing and applied
        // through the state's rotate, which lands in m_6843_ above.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(ResonanceMachineBlock.FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new GeneratorBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client; on the server m_152132_ returns the ticker only when type is
        // the GENERATOR block entity type, otherwise null.
        return level.m_5776_() ? null
                : m_152132_(type, ModBlockEntities.GENERATOR.get(),
                (level0, pos, blockState, blockEntity) -> GeneratorBlockEntity.serverTick(level0, pos, blockState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the fluid transfer or menu opening happens on the
        // server.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Ёмкость с жидкостью в руке: перелить в бак генератора без открытия GUI.
        if (kind.usesFluids() && player.m_21120_(hand).getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM).isPresent()
                && level.m_7702_(pos) instanceof GeneratorBlockEntity tanked
                && FluidUtil.interactWithFluidHandler(player, hand, tanked.tank())) {
            // If the held item has a fluid handler but nothing could be moved, control falls
            // through and the menu opens instead.
            return InteractionResult.CONSUME;
        }
        // Position and then kind are written into the open-screen buffer, and the client-side menu
        // has to read them in that order.
        if (player instanceof ServerPlayer sp && level.m_7702_(pos) instanceof GeneratorBlockEntity be) {
            NetworkHooks.openScreen(sp, be, buf -> {
                buf.m_130064_(pos);
                buf.m_130068_(kind);
            });
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // The slot is dropped only when the block is replaced by a different block, not on a state
        // change of the same block, so toggling ACTIVE never spills the fuel.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof GeneratorBlockEntity be) {
            // сбросить топливо из слота в мир
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                    be.fuelSlot().getStackInSlot(0));
        }
        // Called after the drop so the block entity is still present to read from.
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Lore text is keyed by this block's description id; the stack and flag are not consulted.
        LoreItem.appendLore(m_7705_(), tooltip);
    }
}
