/*
 * Handles the fork's two uses. Used on a block, it acts on the block entity there: a resonance
 * pedestal is retuned through ConsonanceRitual, and a beacon controller is inspected with a tone
 * pitched by its tier, or shows the next tier's projection through ClientHooks when the player
 * sneaks. Anything else passes. Used in the air, it clears DETUNED and starts a 60-tick cooldown,
 * or passes if the player has no such effect.
 */
package com.valvomex.piglinresonance.content;

import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.client.ClientHooks;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.ritual.ConsonanceRitual;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

/**
 * Engineer's tuning fork:
 * <ul>
 *   <li>right-click a pedestal — retune it;</li>
 *   <li>right-click a beacon controller — inspect it, with a tone pitched
 *       by its tier (shift = preview the next tier's projection instead
 *       of inspecting);</li>
 *   <li>{@link ModEffects#DETUNED} + right-click — cleanse, with
 *       a cooldown.</li>
 * </ul>
 */
public class TuningForkItem extends Item {
    public TuningForkItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        // Only the block entity at the clicked position picks the branch; positions without a
        // matching one fall through to PASS.
        BlockEntity be = level.m_7702_(pos);

        if (be instanceof ResonancePedestalBlockEntity pedestal) {
            // A retune needs a ServerPlayer, yet the returned result depends only on the level
            // side flag.
            if (!level.m_5776_() && player instanceof ServerPlayer serverPlayer) {
                ConsonanceRitual.retune(serverPlayer, pedestal);
            }
            return InteractionResult.m_19078_(level.m_5776_());
        }

        if (be instanceof BeaconControllerBlockEntity beacon) {
            // A null player counts as not sneaking.
            boolean sneaking = player != null && player.m_6144_();
            if (level.m_5776_()) {
                if (sneaking) {
                    // The preview is one tier above the formed tier, capped at 4: tier 2 previews
                    // 3, and tier 4 stays at 4.
                    int tier = Math.min(4, beacon.formedTier() + 1);
                    // The double lambda keeps the ClientHooks call inside a supplier that runs
                    // only on Dist.CLIENT.
                    DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                            () -> () -> ClientHooks.showBeaconProjection(pos, tier));
                }
                return InteractionResult.SUCCESS;
            }
            if (player instanceof ServerPlayer serverPlayer) {
                // Sneaking skips the inspect, but the tone still plays.
                if (!sneaking) beacon.inspect(serverPlayer);
                // Pitch rises 0.15 per formed tier: tier 0 gives 0.8 and tier 4 gives 1.4, at
                // volume 1.2.
                level.m_5594_(null, pos, SoundEvents.f_144243_, SoundSource.PLAYERS,
                        1.2F, 0.8F + beacon.formedTier() * 0.15F);
            }
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        MobEffect detuned = ModEffects.DETUNED.get();
        // Without DETUNED the use passes, so no cooldown starts.
        if (!player.m_21023_(detuned)) return InteractionResultHolder.m_19098_(stack);
        if (!level.m_5776_()) {
            player.m_21195_(detuned);
            // The cooldown is set for this item, not for the stack, so every fork the player
            // carries waits the same 60 ticks (3 s).
            player.m_36335_().m_41524_(this, 60);
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_276532_, SoundSource.PLAYERS, 1.0F, 1.4F);
        }
        // Like m_19078_ above, the result is chosen by the side flag.
        return InteractionResultHolder.m_19092_(stack, level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        LoreItem.appendLore(m_5524_(), tooltip);
        super.m_7373_(stack, level, tooltip, flag);
    }
}
