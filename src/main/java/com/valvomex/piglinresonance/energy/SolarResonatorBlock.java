/*
 * Defines a tiered energy block that does its work through SolarResonatorBlockEntity, which the
 * block creates, ticks and opens. The tier is fixed per block instance and only feeds the tooltip
 * here, through SolarResonatorBlockEntity.rate. Right-clicking opens the entity's menu when
 * m_5776_ is false. Removing the block for a different block spills every charge bay onto the
 * ground, so bay contents are not lost with it.
 */
package com.valvomex.piglinresonance.energy;

import com.valvomex.piglinresonance.content.LoreItem;
import com.valvomex.piglinresonance.registry.ModBlockEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * A low slab that generates energy by tier and charges items in its bays. No fuel and no burn
 * cycle; its bays' contents drop when the block is removed.
 */
public class SolarResonatorBlock extends BaseEntityBlock {

    /**
     * Full 16 by 16 footprint but only 6 units tall, which makes the block a low slab.
     */
    private static final VoxelShape SHAPE = m_49796_(0, 0, 0, 16, 6, 16);

    /**
     * Set once per registered block, so each tier needs its own block instance.
     */
    private final int tier;

    public SolarResonatorBlock(int tier, BlockBehaviour.Properties properties) {
        super(properties);
        this.tier = tier;
    }

    public int tier() { return tier; }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SolarResonatorBlockEntity(pos, state);
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // A ticker is only handed out where m_5776_ is false, so serverTick never runs on the
        // other side, and the type check against ModBlockEntities.SOLAR keeps it off foreign
        // entities.
        return level.m_5776_() ? null : m_152132_(type, ModBlockEntities.SOLAR.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> SolarResonatorBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The instanceof guard skips opening when the position holds no resonator entity, for
        // example while it is being replaced.
        if (!level.m_5776_() && level.m_7702_(pos) instanceof SolarResonatorBlockEntity be) {
            be.open(player);
        }
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {
        // Drops happen only when the new state belongs to another block; a state change of this
        // same block keeps the bays' items.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof SolarResonatorBlockEntity be) {
            ItemStackHandler items = be.charge();
            // Walks every slot of the charge handler, so any change to CHARGE_SLOTS is covered
            // without touching this loop.
            for (int i = 0; i < items.getSlots(); i++) {
                Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), items.getStackInSlot(i));
            }
        }
        super.m_6810_(state, level, pos, newState, moved);
    }

    @Override
    public void m_5871_(ItemStack stack, @Nullable BlockGetter level, List<Component> tooltip, TooltipFlag flag) {
        // Shows the tier's full rate from SolarResonatorBlockEntity.rate, the same figure the
        // entity uses, so the two cannot drift apart.
        tooltip.add(Component.m_237113_("До " + SolarResonatorBlockEntity.rate(tier) + " FE/т в ясный день")
                .m_130940_(ChatFormatting.GOLD));
        LoreItem.appendLore(this.m_7705_(), tooltip);
    }
}
