/*
 * Routes every player and redstone interaction with the bell to its ConsonanceBellBlockEntity and
 * holds only orientation itself. FACING lives in the block state: it is set on placement, kept in
 * step with rotation and mirroring, and picks one of two prebuilt outline shapes. Right-clicks
 * take one of two paths, in order: a held tuned crystal is offered to the entity, and otherwise an
 * empty main hand reports status or rings. Ticking and neighbour updates reach the entity only
 * where m_5776_ is false, through serverTick and redstone.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * The Consonance Bell. {@linkplain TunedCrystalItem Tuned crystals} right-clicked onto it
 * load charges; an empty-handed right-click rings it.
 *
 * <p>Its state (charges, cooldown, ringing) lives on the {@link ConsonanceBellBlockEntity};
 * the block passes the neighbouring redstone signal on to it.
 */
public class ConsonanceBellBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    private static final VoxelShape BASE = Block.m_49796_(1, 0, 1, 15, 2, 15);

    /**
     * SHAPE_Z and SHAPE_X share BASE and the central body from 4 to 12; they differ only in the
     * two uprights and the crossbar, which span X here (x 1 to 15 near z 8) and span Z in SHAPE_X,
     * so each is the other turned a quarter turn.
     */
    private static final VoxelShape SHAPE_Z = Shapes.m_83124_(BASE,
            Block.m_49796_(1, 2, 6.5, 3, 15, 9.5),
            Block.m_49796_(13, 2, 6.5, 15, 15, 9.5),
            Block.m_49796_(1, 13, 7, 15, 15.5, 9),
            Block.m_49796_(4, 4, 4, 12, 12.5, 12));

    private static final VoxelShape SHAPE_X = Shapes.m_83124_(BASE,
            Block.m_49796_(6.5, 2, 1, 9.5, 15, 3),
            Block.m_49796_(6.5, 2, 13, 9.5, 15, 15),
            Block.m_49796_(7, 13, 1, 9, 15.5, 15),
            Block.m_49796_(4, 4, 4, 12, 12.5, 12));

    public ConsonanceBellBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // FACING is the block's only property, added at 316; the default fixes it to NORTH so a
        // state built without placement context still has a valid facing.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING changes; the outline follows on its own because 336 derives the shape from
        // FACING's axis.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Only the axis matters, so NORTH and SOUTH both give SHAPE_Z, and any facing whose axis
        // is not Z gets SHAPE_X.
        return state.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? SHAPE_Z : SHAPE_X;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ConsonanceBellBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker is returned where m_5776_ is true; the lambda only adapts the ticker's
        // arguments to the static serverTick.
        return level.m_5776_() ? null : m_152132_(type, TechBlocks.BELL_BE.get(),
                (l, p, s, be) -> ConsonanceBellBlockEntity.serverTick(l, p, s, be));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // PASS when no bell entity sits at pos, so the click is left to other handling instead of
        // being swallowed.
        if (!(level.m_7702_(pos) instanceof ConsonanceBellBlockEntity bell)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);

        // A held tuned crystal → try to load it into the bell; creative players keep theirs.
        if (held.m_41720_() instanceof TunedCrystalItem crystal) {
            // On the side where m_5776_ is true this returns before touching the bell, so insert
            // and its messages run only on the other side.
            if (level.m_5776_()) return InteractionResult.SUCCESS;
            // When f_35937_ is set the bell receives a copy, so whatever insert does to the stack
            // leaves the player's own stack alone; otherwise the held stack itself is passed.
            ItemStack toStore = player.m_150110_().f_35937_ ? held.m_41777_() : held;
            if (bell.insert(toStore)) {
                level.m_5594_(null, pos, SoundEvents.f_144048_, SoundSource.BLOCKS, 1.0F, 1.2F);
                // charges() is read after a successful insert, so the message shows the count
                // including the crystal just loaded.
                player.m_5661_(Component.m_237110_("piglinresonance.consonance_bell.charged",
                        new Object[]{Component.m_237115_("piglinresonance.tuned." + crystal.kind().key), bell.charges()}), true);
            } else {
                player.m_5661_(Component.m_237115_("piglinresonance.consonance_bell.refused"), true);
            }
            // A refused crystal still returns CONSUME, so the click ends here rather than falling
            // through to the ringing path below.
            return InteractionResult.CONSUME;
        }

        // Only an empty main hand rings the bell or reports its status.
        if (hand != InteractionHand.MAIN_HAND || !held.m_41619_()) return InteractionResult.PASS;
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        // Sneaking, or an empty bell, only reports the status; it never rings.
        if (player.m_6144_() || bell.kind() == null) {
            // kind() is tested for null before the status text dereferences kind().key, so an
            // empty bell never reaches that branch.
            player.m_5661_(bell.kind() == null
                            ? Component.m_237115_("piglinresonance.consonance_bell.empty")
                            : Component.m_237110_("piglinresonance.consonance_bell.status",
                                new Object[]{Component.m_237115_("piglinresonance.tuned." + bell.kind().key), bell.charges()}),
                    true);
            return InteractionResult.CONSUME;
        }
        // The wait message appears only when ring returns false while the bell is cooling down; a
        // false ring for any other reason gives the player no feedback.
        if (!bell.ring((ServerLevel) level) && bell.coolingDown()) {
            player.m_5661_(Component.m_237115_("piglinresonance.consonance_bell.wait"), true);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        // The superclass handler runs first so its neighbour handling is kept.
        super.m_6861_(state, level, pos, block, fromPos, moving);
        if (!level.m_5776_() && level.m_7702_(pos) instanceof ConsonanceBellBlockEntity bell) {
            // The signal is forwarded on every neighbour change, even when it has not changed; the
            // bell entity decides what a change means.
            bell.redstone(level.m_276867_(pos));
        }
    }
}
