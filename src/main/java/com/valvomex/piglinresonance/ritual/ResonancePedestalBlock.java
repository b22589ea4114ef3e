package com.valvomex.piglinresonance.ritual;

import com.valvomex.piglinresonance.content.TuningForkItem;
import com.valvomex.piglinresonance.gear.EchoRingItem;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.RegistryObject;

import org.jetbrains.annotations.Nullable;

/**
 * Пьедестал Резонанса: держит один Отзвук (или Кольцо Отзвука) для Ритуала Созвучия.
 * Пустой пьедестал берёт Отзвук из руки, полный и не запертый отдаёт его обратно.
 */
public class ResonancePedestalBlock extends BaseEntityBlock {

    public ResonancePedestalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The boss key of an Echo or of an Echo Ring, the same key for both; null for any other item.
     */
    @Nullable
    public static String bossOf(ItemStack stack) {
        // An empty stack has no boss.
        if (stack.m_41619_()) return null;
        Item item = stack.m_41720_();
        // A ring answers from its own boss(). Plain Echoes are looked up in the registry map.
        if (item instanceof EchoRingItem ring) return ring.boss();
        for (Map.Entry<String, RegistryObject<Item>> echo : ModItems.echoes().entrySet()) {
            // Entries not yet registered are skipped rather than read through get().
            if (echo.getValue().isPresent() && echo.getValue().get() == item) return echo.getKey();
        }
        return null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ResonancePedestalBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Without the pedestal's block entity, the click goes on as if the block had no use.
        if (!(level.m_7702_(pos) instanceof ResonancePedestalBlockEntity pedestal)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // The tuning fork retunes the pedestal in its own useOn, which only runs when the block
        // passes the click on.
        if (held.m_41720_() instanceof TuningForkItem) return InteractionResult.PASS;
        // The client only reports success. Placing and taking happen on the server alone.
        if (level.m_5776_()) return InteractionResult.SUCCESS;

        if (pedestal.isEmpty()) {
            // Only an Echo or an Echo Ring goes on the pedestal, one at a time.
            if (bossOf(held) == null) {
                player.m_5661_(Component.m_237113_("§7Пьедестал держит только Отзвук или Кольцо Отзвука."), true);
                // A refused click is still consumed, so it is not passed on.
                return InteractionResult.CONSUME;
            }
            pedestal.setItem(held.m_41620_(1));
            // Placing sounds at pitch 1.2 and taking at 0.8, so the two can be told apart by ear.
            level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1f, 1.2f);
            return InteractionResult.CONSUME;
        }
        // A locked pedestal belongs to a running ritual and keeps its Echo.
        if (pedestal.isLocked()) {
            player.m_5661_(Component.m_237113_("§cПьедестал заперт ритуалом."), true);
            return InteractionResult.CONSUME;
        }
        // take() also clears any detune. When the inventory is full, Forge drops the item at the
        // player.
        ItemHandlerHelper.giveItemToPlayer(player, pedestal.take());
        level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.BLOCKS, 1f, 0.8f);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops the held item only when the block is really replaced, not on a state change.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ResonancePedestalBlockEntity pedestal) {
            // take() empties the slot and clears any detune before the item is dropped into the
            // world.
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pedestal.take());
        }
        super.m_6810_(state, level, pos, newState, moving);
    }
}
