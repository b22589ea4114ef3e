/*
 * On each living death on the server, credits the kill to the first Echo recorder in the killer's
 * inventory list that accepts it. The tier is read before and after recording; if this kill raised
 * it, the player gets a message and a sound whose pitch rises with the new tier.
 */
package com.valvomex.piglinresonance.echo;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Магнитофон в инвентаре игрока записывает мобов, которых тот убил. */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class EchoEvents {

    private EchoEvents() {}

    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        // Deaths seen on the client side are ignored, so a kill is handled once, on the server.
        if (victim.m_9236_().m_5776_()) {
            return;
        }
        // Only kills whose source entity is a server player count; kills by mobs and other causes
        // stop here.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        // Боссы Разлома не записываются.
        if (!victim.getPersistentData().m_128461_("piglinresonance:rift_boss").isEmpty()) {
            return;
        }
        // Пишет первый магнитофон, принявший это убийство.
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!(stack.m_41720_() instanceof EchoRecorderItem)) continue;
            // The tier is read before recording so that a threshold crossed by this very kill can
            // be noticed.
            int before = EchoRecorderItem.tier(stack);
            // A recorder refuses when it is bound to another mob, is full, or the mob has no pool.
            // The loop then tries the next stack.
            if (!EchoRecorderItem.record(stack, victim.m_6095_())) continue;
            int after = EchoRecorderItem.tier(stack);
            if (after > before) {
                player.m_213846_(Component.m_237110_("piglinresonance.echo.tier",
                        EchoRecorderItem.mobName(stack), after));
                // Pitch is 1.0 + tier × 0.2, so tier 1 gives 1.2 and tier 3 gives 1.6.
                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 0.7F, 1.0F + after * 0.2F);
            }
            return; // одна запись на убийство
        }
    }
}
