/*
 * Defines the tuner as a directional block with a lit flag, backed by CrystalTunerBlockEntity.
 * Placement sets FACING from the placement context, and rotation and mirroring only ever change
 * FACING. The block entity ticks only on the server. Using the block opens the entity's menu with
 * the block position sent along, and replacing the block with a different block spills its
 * inventory first. While LIT, the client draws occasional motes in TunedKind colors.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The Crystal Tuner workbench. Faces away from the placer, opens its menu on use
 * and drops its inventory when broken.
 */
public class CrystalTunerBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public CrystalTunerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces north and is unlit; placement then replaces the facing.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only FACING comes from the context, so LIT stays at its default false.
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is applied as a rotation computed from the current facing, so only FACING
        // changes.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CrystalTunerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Clients get no ticker; on the server a ticker is supplied only when the requested type
        // matches the tuner's registered type.
        return level.m_5776_() ? null : m_152132_(type, TechBlocks.TUNER_BE.get(),
                (l, p, s, be) -> CrystalTunerBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client reports success without acting; the server side opens the menu.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && level.m_7702_(pos) instanceof CrystalTunerBlockEntity be) {
            // The block position is written into the screen buffer so the client side can find the
            // same block entity.
            NetworkHooks.openScreen(serverPlayer, be, buf -> buf.m_130064_(pos));
        }
        // CONSUME is returned even when the player or block entity check fails.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // An unlit tuner emits nothing; a lit one emits on about one call in three.
        if (!state.m_61143_(LIT) || random.m_188503_(3) != 0) {
            return;
        }
        // faint motes in a random tuned color above the block
        TunedKind kind = TunedKind.values()[random.m_188503_(TunedKind.values().length)];
        // Unpacks the 0xRRGGBB color the same way as the bell's ring particles.
        int c = kind.color;
        Vector3f color = new Vector3f(((c >> 16) & 0xFF) / 255f, ((c >> 8) & 0xFF) / 255f, (c & 0xFF) / 255f);
        // Spawns just above the top face within its middle 0.4 on each horizontal axis, drifting
        // upward at 0.03.
        level.m_7106_(new DustParticleOptions(color, 0.7f),
                pos.m_123341_() + 0.3 + random.m_188500_() * 0.4,
                pos.m_123342_() + 1.05,
                pos.m_123343_() + 0.3 + random.m_188500_() * 0.4,
                0, 0.03, 0);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Runs only when the block becomes a different block, so a state change such as toggling
        // LIT keeps the inventory; each slot is dropped at the block's corner coordinates.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof CrystalTunerBlockEntity be) {
            for (int i = 0; i < be.inventory().getSlots(); i++) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), be.inventory().getStackInSlot(i));
            }
        }
        // The drops happen before the super call, while the block entity is still reachable at
        // pos.
        super.m_6810_(state, level, pos, newState, moving);
    }
}
