/*
 * Cancels right-clicks on beds and respawn anchors inside the Underside on both sides. It marks
 * the interaction as handled and, from the server, tells the player why on the action bar.
 */
package com.valvomex.piglinresonance.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RespawnAnchorBlock;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** In the Underside beds and respawn anchors can't be used. */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class UndersideRules {

    private UndersideRules() {}

    @SubscribeEvent
    public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (!Underside.isUnderside(level)) {
            return;
        }
        Block block = level.m_8055_(event.getPos()).m_60734_();
        if (block instanceof BedBlock || block instanceof RespawnAnchorBlock) {
            event.setCanceled(true);
            // Reports success on the client and consume on the server, so the click counts as
            // handled while the block's own use does not run.
            event.setCancellationResult(InteractionResult.m_19078_(level.m_5776_()));
            if (!level.m_5776_()) {
                event.getEntity().m_5661_(
                        Component.m_237113_("§5Изнанка не даёт уснуть: здесь нет ни дня, ни ночи."), true);
            }
        }
    }
}
