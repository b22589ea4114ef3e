/*
 * Handles right-clicks with a held item. When the item matches the checked bottle, a ray from the
 * player's eyes out to block reach looks for a fluid source. If it finds an essence source the
 * player may interact with, one held bottle is swapped for an essence bottle. A sound, a game
 * event and an item-use stat are recorded, and the event is cancelled so the normal use of the
 * item does not follow. Every other case returns early and leaves the event alone.
 */
package com.valvomex.piglinresonance.fluid;

import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Filling a glass bottle with essence: right-clicking with a glass bottle while looking at an essence
 * source block the player may interact with swaps one empty bottle for an essence bottle.
 * No bottle / no essence = plain vanilla. */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class EssenceBottling {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        ItemStack stack = event.getItemStack();
        if (!stack.m_150930_(Items.f_42590_)) {
            return;
        }
        Player player = event.getEntity();
        Level level = event.getLevel();
        Vec3 eye = player.m_146892_();
        // The ray ends at the eye position plus the look vector scaled by block reach, so with a
        // reach of 4.5 it ends 4.5 blocks ahead of the eyes.
        Vec3 end = eye.m_82549_(player.m_20252_(1F).m_82490_(player.getBlockReach()));
        // SOURCE_ONLY makes the ray stop at fluid source blocks, so aiming at flowing essence does
        // not produce a hit on that fluid.
        BlockHitResult hit = level.m_45547_(new ClipContext(
            eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.SOURCE_ONLY, player));
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return;
        }
        BlockPos pos = hit.m_82425_();
        FluidState fluid = level.m_6425_(pos);
        if (!(fluid.m_76170_() && fluid.m_76152_().m_6212_(ModFluids.ESSENCE.source.get()))
            || !level.m_7966_(player, pos)) {
            return;
        }
        level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(),
            SoundEvents.f_11770_, SoundSource.NEUTRAL, 1F, 1.2F);
        level.m_142346_(player, GameEvent.f_157816_, pos);
        player.m_36246_(Stats.f_12982_.m_12902_(Items.f_42590_));
        // The vanilla helper builds the hand's new contents from the held stack and the new
        // essence bottle.
        player.m_21008_(event.getHand(), ItemUtils.m_41813_(stack, player,
            new ItemStack(ModItems.ESSENCE_BOTTLE.get())));
        // Cancelling stops vanilla bottle handling from also running, and the cancellation result
        // is what the caller reports, with success decided by which side the level is on.
        event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));
        event.setCanceled(true);
    }

    private EssenceBottling() {}
}
