package com.valvomex.piglinresonance.tech;

import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Серверные события настроенных кристаллов: поле покоя и его сброс.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class TechEvents {

    /**
     * Поле покоя: в накрытых им местах не рождаются враждебные мобы
     * естественного спавна, патрулей и подкреплений.
     */
    @SubscribeEvent
    public static void onSpawn(MobSpawnEvent.FinalizeSpawn event) {
        // A spawn another handler has already cancelled is left alone, so this never re-enables
        // one.
        if (event.isSpawnCancelled()) return;
        MobSpawnType type = event.getSpawnType();
        // Only natural, patrol and reinforcement spawns are blocked; spawners, eggs, commands and
        // structures still spawn.
        if (type != MobSpawnType.NATURAL
                && type != MobSpawnType.PATROL
                && type != MobSpawnType.REINFORCEMENT) return;
        // Мирные мобы рождаются всегда.
        if (!(event.getEntity() instanceof Enemy)) return;
        // Position comes from the event, so the check is at the spot the mob would appear.
        if (CalmField.covered(event.getLevel(), event.getX(), event.getY(), event.getZ())) {
            event.setSpawnCancelled(true);
        }
    }

    /**
     * Сервер остановлен — состояние поля сбрасывается, чтобы не перейти
     * в следующий мир.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        // Clears the static state of CalmField, which would otherwise outlive the server in the
        // same process.
        CalmField.reset();
    }

    private TechEvents() {}
}
