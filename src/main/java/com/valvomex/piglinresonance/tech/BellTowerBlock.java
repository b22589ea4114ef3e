/*
 * Defines the tower core block, which has a LIT flag that starts off, owns a BellTowerBlockEntity,
 * and runs that entity's tick only on the server. When a server player places the block, that
 * player's UUID is stored as the owner. Using the block on the server first sends a hint listing
 * missing structure blocks if the tower is not formed, then opens the interface in both cases.
 * When the block is replaced by a different block, every non-empty crystal slot is dropped at the
 * block's center before the parent removal logic runs.
 */
package com.valvomex.piglinresonance.tech;

import com.valvomex.piglinresonance.registry.TechBlocks;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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

import org.jetbrains.annotations.Nullable;

/** Ядро Башни. ПКМ открывает её интерфейс — и во время сборки, и после. */
public class BellTowerBlock extends BaseEntityBlock {

    /** Состояние «горит» у башни. */
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public BellTowerBlock(BlockBehaviour.Properties props) {
        super(props);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(LIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT must be registered here, or the default state set in the constructor could not carry
        // it.
        builder.m_61104_(LIT);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock renders nothing by default, so MODEL is needed for the block's model to
        // show.
        return RenderShape.MODEL;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BellTowerBlockEntity(pos, state);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server the helper returns a ticker only when the
        // requested type is the registered tower type.
        if (level.m_5776_()) return null;
        return m_152132_(type, TechBlocks.TOWER_BE.get(), (lvl, pos, st, be) -> BellTowerBlockEntity.serverTick(lvl, pos, st, be));
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The owner is set only on the server, only for a player placer, and only when the tower
        // entity exists; any other placer leaves the owner unset.
        if (!level.m_5776_() && placer instanceof ServerPlayer sp
                && level.m_7702_(pos) instanceof BellTowerBlockEntity be) {
            be.setOwner(sp.m_20148_());
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client just reports success; the hint and the opening of the interface happen on the
        // server.
        if (level.m_5776_()) return InteractionResult.SUCCESS;
        if (level.m_7702_(pos) instanceof BellTowerBlockEntity be) {
            if (!be.formed()) {
                // Несобранной башне показываем, каких блоков не хватает.
                player.m_5661_(hint(level, pos), false);
            }
            // Интерфейс открывается и у несобранной башни.
            be.open(player);
            return InteractionResult.CONSUME;
        }
        // PASS is returned when no tower entity is found at the position.
        return InteractionResult.PASS;
    }

    /**
     * Сообщение о недостающих блоках по {@link BellTowerMultiblock#missing}, сгруппированных
     * по символу; если всё на месте — о собранной башне.
     */
    public static Component hint(Level level, BlockPos corePos) {
        // LinkedHashMap keeps symbols in the order missing() first reports them. For example,
        // misses with symbols a, b, a become a ×2, b ×1.
        Map<Character, Integer> need = new LinkedHashMap<>();
        for (var m : BellTowerMultiblock.missing(level, corePos)) {
            need.merge(m.symbol(), 1, Integer::sum);
        }
        if (need.isEmpty()) return Component.m_237115_("piglinresonance.bell_tower.formed");

        StringBuilder list = new StringBuilder();
        for (var e : need.entrySet()) {
            Block block = BellTowerMultiblock.blockFor(e.getKey());
            // Symbols with no block are skipped, so the text can be empty even when entries are
            // missing.
            if (block == null) continue;
            if (list.length() > 0) list.append(", ");
            list.append(block.m_49954_().getString()).append(" ×").append(e.getValue());
        }
        return Component.m_237110_("piglinresonance.bell_tower.missing", list.toString());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This runs only when the block turns into a different block. A state-only change, such as
        // toggling LIT, keeps the same block and keeps the crystals.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BellTowerBlockEntity be) {
            for (int i = 0; i < be.crystals().getSlots(); i++) {
                ItemStack s = be.crystals().getStackInSlot(i);
                if (!s.m_41619_()) {
                    Containers.m_18992_(level,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
                }
            }
        }
        // Super is called last so the block entity can still be read while its crystals drop.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
