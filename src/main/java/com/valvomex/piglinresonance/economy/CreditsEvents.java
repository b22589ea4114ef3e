package com.valvomex.piglinresonance.economy;

import com.valvomex.piglinresonance.world.ResonanceWorldData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * При входе игрока зеркалит его баланс кредитов (и при необходимости выполняет перенос со старых мест).
 * См. {@link Credits#sync}.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class CreditsEvents {
    private CreditsEvents() {}

    /**
     * Balance reads go through store(), so the first login also runs the legacy migration and
     * writes the world mirror.
     */
    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are mirrored; client-side entities are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            Credits.sync(player);
            // Credits given by name while the player was offline (/credits give).
            int kept = ResonanceWorldData.get(player.m_20194_()).takeKeptCredits(player.m_20148_());
            if (kept > 0) Credits.give(player, kept);
        }
    }
}
