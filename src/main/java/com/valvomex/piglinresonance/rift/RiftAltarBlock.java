/*
 * Altar block with a lit state. Using it on the server either picks through AltarService or opens
 * it. A scheduled tick switches the lit state off once AltarMemory reports that the quiet time has
 * passed, and it keeps rescheduling itself until then.
 */
package com.valvomex.piglinresonance.rift;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Блок-алтарь. Пробуждённый алтарь гаснет сам, когда истекает время тишины.
 */
public class RiftAltarBlock extends Block {
    /**
     * False in the default state set by the constructor, and registered in the state definition
     * below.
     */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    /**
     * Shape from 1 to 15 on x and z and 0 to 14 in height, in sixteenths of a block.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public RiftAltarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(LIT);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // Пока время тишины не истекло, тик переносится на его конец; затем алтарь гаснет.
    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // An unlit altar ignores stray ticks and schedules nothing.
        if (!state.m_61143_(LIT)) {
            return;
        }
        // left is the remaining quiet time in game ticks. Example: quietUntil 12000 at game time
        // 11400 reschedules in 600 ticks. The clamp stops very large gaps from overflowing the int
        // delay.
        long left = AltarMemory.quietUntil(level, pos) - level.m_46467_();
        if (left > 0) {
            level.m_186460_(pos, this, (int) Math.min(Integer.MAX_VALUE, left));
            return;
        }
        // Flag 3 notifies neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(LIT, false), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the server handles the action.
        if (level.m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        // Реагирует только на основную руку.
        if (hand != InteractionHand.MAIN_HAND || !(player instanceof ServerPlayer sp)
                || !(level instanceof ServerLevel server)) {
            return InteractionResult.PASS;
        }
        // Sneaking calls pick with an empty string; otherwise open gets the server level.
        if (sp.m_6144_()) {
            AltarService.pick(sp, pos, "");
        } else {
            AltarService.open(sp, server, pos);
        }
        // CONSUME is returned after either action, so the interaction goes no further.
        return InteractionResult.CONSUME;
    }
}
