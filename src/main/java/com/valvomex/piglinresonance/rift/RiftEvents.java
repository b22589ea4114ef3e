/*
 * Connects the rift code to the Forge event bus. It registers the rift, spawn and shop commands
 * and, at server start, logs which rift bosses are usable and whether an arena is set. It drives
 * the per-tick updates and routes boss damage and deaths. The damage and death handlers run on the
 * server side only and give LocalFights the first claim. Only when LocalFights declines do they
 * check the world rift stored in RiftData and hand the tally or the kill to RiftManager.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.build.BlockJob;
import com.valvomex.piglinresonance.build.SpawnCommand;
import com.valvomex.piglinresonance.shop.ShopCommands;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * События разломов: команды, тики, урон по боссу и его смерть.
 * Основная логика живёт в RiftManager.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class RiftEvents {

    /**
     * Persistent-data key whose string value isRiftBoss compares with the rift's bossKey.
     */
    public static final String TAG_RIFT_BOSS = "piglinresonance:rift_boss";

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        RiftCommand.register(event.getDispatcher());
        SpawnCommand.register(event.getDispatcher());
        ShopCommands.register(event.getDispatcher());
    }

    /** На старте отчёт: какие боссы разломов доступны и задана ли арена. */
    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        java.util.List<String> available = RiftBosses.available();
        java.util.List<String> broken = RiftBosses.broken();
        if (available.isEmpty()) {
            PiglinResonance.LOGGER.warn("Разломы: ни одного босса не найдено, /rift open работать не будет");
        } else {
            PiglinResonance.LOGGER.info("Разломы готовы: {} из {} боссов — {}",
                    available.size(), RiftBosses.all().size(), String.join(", ", available));
        }
        if (!broken.isEmpty()) {
            PiglinResonance.LOGGER.warn("Разломы: недоступны — {}", String.join(", ", broken));
        }
        RiftData data = RiftData.get(event.getServer());
        if (data.arena() == null) {
            PiglinResonance.LOGGER.warn("Разломы: арена не задана. Встань на месте боя и выполни /rift arena set");
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Server tick events fire at both START and END; filtering to END runs each system once
        // per tick, in the fixed order below.
        if (event.phase != TickEvent.Phase.END) return;
        RiftManager.tick(event.getServer());
        LocalFights.tick(event.getServer());
        RiftSchedule.tick(event.getServer());
        BlockJob.tick(event.getServer());
    }

    /**
     * Ограничение урона по боссу и учёт вклада через нанесённый/полученный урон.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        MinecraftServer server = victim.m_20194_();
        if (server == null) return;

        // урон по нашим боссам ограничивается
        if (BossToughness.isOurBoss(victim)) {
            // The cap runs before LocalFights and the rift tally, so both see the reduced amount;
            // only a lower value is applied, so the cap never raises damage.
            float capped = BossToughness.cap(victim, event.getSource(), event.getAmount());
            if (capped < event.getAmount()) event.setAmount(capped);
        }

        // локальные бои обрабатываются отдельно
        Entity attacker = event.getSource().m_7639_();
        // True means the damage belonged to a local fight, and the world rift ignores it.
        if (LocalFights.onDamage(server, victim, attacker, event.getAmount())) {
            return;
        }

        // дальше — мировой разлом /rift
        RiftData data = RiftData.get(server);
        RiftData.ActiveRift rift = data.active();
        // Damage is tallied only during FIGHT and only once the boss UUID is known.
        if (rift == null || rift.phase != RiftData.Phase.FIGHT || rift.bossId == null) return;

        // урон по боссу засчитывается только игроку в том же мире в пределах арены
        if (isRiftBoss(victim, rift)) {
            net.minecraft.server.level.ServerPlayer owner = RiftManager.resolveOwner(attacker);
            if (owner == null) return;
            // Compares squared distance with the squared radius to avoid a square root; with a
            // radius of 24, players up to 576 squared, so 24 blocks, away count. The radius comes
            // from RiftConfig, not from the saved Arena.
            if (!owner.m_9236_().equals(victim.m_9236_())
                    || owner.m_20280_(victim) > sqr(RiftConfig.ARENA_RADIUS.get())) return;
            RiftManager.recordDealt(server, data, rift, owner, event.getAmount());
        } else if (victim instanceof net.minecraft.server.level.ServerPlayer player
                && attacker != null && isRiftBoss(attacker, rift)) {
            // Tanked damage has no world or distance check, so any player hit by the boss is
            // counted.
            RiftManager.recordTanked(server, data, rift, player, event.getAmount());
        }
    }

    /** Смерть нашего босса — закрытие разлома. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().m_5776_()) return;
        MinecraftServer server = entity.m_20194_();
        if (server == null) return;

        // Resolved once, possibly to null, and shared by the local-fight and world-rift paths.
        net.minecraft.server.level.ServerPlayer killer = RiftManager.resolveOwner(event.getSource().m_7639_());

        // смерть в локальном бою обрабатывается отдельно
        if (LocalFights.onDeath(server, entity, killer)) {
            return;
        }

        RiftData data = RiftData.get(server);
        RiftData.ActiveRift rift = data.active();
        if (rift == null || !isRiftBoss(entity, rift)) return;

        // Only the active rift's boss reaches here; RiftManager handles the closing and reward.
        RiftManager.onBossDeath(server, entity, killer);
    }

    /**
     * A UUID match is enough; otherwise the persistent tag is compared with bossKey, so the boss
     * still matches when bossId is unset or differs from its UUID.
     */
    private static boolean isRiftBoss(Entity entity, RiftData.ActiveRift rift) {
        if (rift.bossId != null && rift.bossId.equals(entity.m_20148_())) return true;
        return rift.bossKey.equals(entity.getPersistentData().m_128461_(TAG_RIFT_BOSS));
    }

    private static double sqr(int value) {
        // Casting before multiplying keeps the product in double: 50000 squared is 2.5e9, beyond
        // int's range.
        return (double) value * value;
    }

    private RiftEvents() {}
}
