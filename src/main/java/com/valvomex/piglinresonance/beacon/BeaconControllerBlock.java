package com.valvomex.piglinresonance.beacon;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.content.TuningForkItem;
import com.valvomex.piglinresonance.registry.ModBlockEntities;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.ritual.ConsonanceRitual;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Сердцевина маяка. ПКМ с Ядром эры — Настройка, с Сердцем Резонанса — Ритуал Созвучия,
 * иначе открывается интерфейс калибровки. Камертон обрабатывает клик сам.
 */
public class BeaconControllerBlock extends BaseEntityBlock {

    /** Горит во время калибровки и у откалиброванного собранного маяка; от него зависит свет. */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public BeaconControllerBlock(BlockBehaviour.Properties props) {
        super(props);
        // The default state starts unlit; the block entity switches LIT once a second.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT must be added to the state definition, or setting it on the default state in the
        // constructor fails.
        builder.m_61104_(LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders invisibly by default, so MODEL is needed for the block to be
        // drawn.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BeaconControllerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the server ticks the beacon; the client gets its state through the sync packets.
        if (level.m_5776_()) return null;
        // The helper yields a ticker only when type is the registered controller type; any other
        // type gets null.
        return m_152132_(type, ModBlockEntities.BEACON_CONTROLLER.get(),
                (lvl, pos, st, be) -> BeaconControllerBlockEntity.serverTick(lvl, pos, st, be));
    }

    /** Поставивший игрок становится владельцем маяка, его команда — командой маяка. */
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // The super call runs first; the owner is set afterwards, on the block entity that placing
        // created.
        super.m_6402_(level, pos, state, placer, stack);
        // Only a player placing the block on the server sets the owner; any other placer leaves
        // the beacon without one.
        if (!level.m_5776_() && placer instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof BeaconControllerBlockEntity be) {
            be.setOwner(sp);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // The tuning fork inspects the beacon (or shows its projection) in its own useOn, which
        // only runs when the block passes the click on.
        if (held.m_41720_() instanceof TuningForkItem) return InteractionResult.PASS;
        // On the client, SUCCESS only swings the hand; the server decides what the click does.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Any player that is not a ServerPlayer, or a position without the controller's block
        // entity, lets the click fall through.
        if (!(player instanceof ServerPlayer sp) || !(level.m_7702_(pos) instanceof BeaconControllerBlockEntity be)) {
            return InteractionResult.PASS;
        }
        // An era core is handled by Attunement, refusals included; false means the stack is not a
        // core and the click goes on.
        if (Attunement.tryAttune(sp, be, held)) return InteractionResult.CONSUME;
        if (held.m_150930_(ModItems.RESONANCE_HEART.get())) {
            // The ritual reports its own refusals to the player, so the click is consumed either
            // way and the menu does not open over the message.
            ConsonanceRitual.tryStart(sp, be, held);
            return InteractionResult.CONSUME;
        }
        // The position written here is what BeaconMenu.fromNetwork reads back.
        NetworkHooks.openScreen(sp, be, buf -> buf.m_130064_(pos));
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Offerings drop only when the block really becomes another block; switching LIT keeps
        // them in place.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BeaconControllerBlockEntity be) {
            // Every slot is scanned, and empty stacks are skipped so nothing spawns for them.
            for (int i = 0; i < be.offerings().getSlots(); i++) {
                ItemStack s = be.offerings().getStackInSlot(i);
                if (!s.m_41619_()) {
                    // Each stack drops at the block's centre, +0.5 on each axis.
                    Containers.m_18992_(level,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
                }
            }
        }
        // The super call removes the block entity, so it comes after the offerings were read.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
