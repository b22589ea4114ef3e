/*
 * Drinkable item whose use starts through ItemUtils and lasts the 32 ticks given by m_8105_. When
 * the use ends, a server player triggers an advancement and a use statistic, and the two effects
 * are added where m_5776_() is false. Outside creative, one bottle is consumed and a glass stack
 * is returned or given back.
 */
package com.valvomex.piglinresonance.content;

import java.util.List;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** Bottle of Essence — on quaff grants regeneration + night vision. */
public class EssenceBottleItem extends Item {
    /**
     * These durations are in ticks at 20 per second: 20*15 = 300 (15 s) and 20*120 = 2400 (2 min).
     */
    public static final int REGEN_TICKS = 20 * 15;
    public static final int VISION_TICKS = 20 * 120;

    public EssenceBottleItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The pattern match also provides the ServerPlayer that the trigger and the stat need.
        if (entity instanceof ServerPlayer player) {
            CriteriaTriggers.f_10592_.m_23682_(player, stack);
            player.m_36246_(Stats.f_12982_.m_12902_(this));
        }
        // Amplifier 0 is the lowest effect level.
        if (!level.m_5776_()) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGEN_TICKS, 0));
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19611_, VISION_TICKS, 0));
        }
        // A player whose f_35937_ ability flag is set keeps the stack unchanged, but still gets
        // the effects above.
        boolean creative = entity instanceof Player p && p.m_150110_().f_35937_;
        if (creative) return stack;

        stack.m_41774_(1);
        // If the last bottle was drunk, the glass stack is returned in its place; for example, a
        // stack of 1 becomes one glass.
        if (stack.m_41619_()) return new ItemStack(Items.f_42590_);
        // When bottles remain, the glass goes into the inventory, or is dropped when m_36054_
        // reports no room. Non-player entities get no glass.
        if (entity instanceof Player player) {
            ItemStack glass = new ItemStack(Items.f_42590_);
            if (!player.m_150109_().m_36054_(glass)) player.m_36176_(glass, false);
        }
        return stack;
    }

    @Override
    public int m_8105_(ItemStack stack) { return 32; }

    @Override
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.DRINK; }

    @Override
    public SoundEvent m_6023_() { return SoundEvents.f_11911_; }

    @Override
    public SoundEvent m_6061_() { return SoundEvents.f_11911_; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Unlike the other lore items, this one adds only the lore lines and does not call super.
        LoreItem.appendLore(m_5524_(), tooltip);
    }
}
