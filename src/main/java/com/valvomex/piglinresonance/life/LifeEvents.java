package com.valvomex.piglinresonance.life;

import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.VanillaGameEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Жизнь Эха: Тусклое Эхо, миты из жил Эхолиты и тишина Тихого Кольца.
 *
 *  • Тусклое Эхо (detuned) замедляет ломание блоков.
 *  • Руда и сгустки Эхолиты иногда выпускают кристального мита,
 *    нацеленного на добытчика.
 *  • Тихое Кольцо гасит игровые события (вибрации) от своего носителя.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class LifeEvents {

    /** Тусклое Эхо: множитель скорости ломания (−30 %). */
    public static final float DETUNED_DIG = 0.7f;

    /** Шанс мита из руды Эхолиты — 12%. */
    public static final double MITE_FROM_ORE = 0.12;
    /** Шанс мита из сгустка Эхолиты — 20%. */
    public static final double MITE_FROM_CLUSTER = 0.20;

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        // Scaling the speed already set by earlier handlers makes the penalty stack with other
        // modifiers; 0.7 turns a speed of 10 into 7.
        if (event.getEntity().m_21023_(ModEffects.DETUNED.get())) {
            event.setNewSpeed(event.getNewSpeed() * DETUNED_DIG);
        }
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // Mites are spawned only on the logical server; client-side break events stop here.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Player player = event.getPlayer();
        if (player == null || player.m_7500_() || player.m_5833_()) return;

        BlockState state = event.getState();
        double chance;
        if (state.m_60713_(WorldBlocks.ECHOLITE_ORE.get())) chance = MITE_FROM_ORE;
        else if (state.m_60713_(WorldBlocks.ECHOLITE_CLUSTER.get())) chance = MITE_FROM_CLUSTER;
        else return;

        // С Шёлковым Касанием мит не появляется.
        if (EnchantmentHelper.m_272262_(player.m_21205_())) return;

        // The roll is drawn only after the block type and the Silk Touch check pass, so other
        // blocks never use the level's random source.
        if (level.f_46441_.m_188500_() < chance) spawnMite(level, event.getPos(), player);
    }

    /** Спавн мита у сломанного блока, с агро на игрока. */
    public static CrystalMiteEntity spawnMite(ServerLevel level, BlockPos pos, Player target) {
        // The spawn can return null, in which case no target is set and null goes back to the
        // caller.
        CrystalMiteEntity mite = ModEntities.CRYSTAL_MITE.get()
                .m_262496_(level, pos, MobSpawnType.TRIGGERED);
        if (mite != null) {
            // The miner becomes the attack target as soon as the mite appears, so it heads
            // straight for them.
            mite.m_6710_(target);
            mite.m_21373_();
        }
        return mite;
    }

    /** Тихое Кольцо гасит игровые события носителя — вибрации его не выдают. */
    @SubscribeEvent
    public static void onGameEvent(VanillaGameEvent event) {
        // Only events caused by a player are checked, and cancelling hides the whole event, not
        // just its vibration.
        if (event.getCause() instanceof Player player && HushRingItem.isSilent(player))
            event.setCanceled(true);
    }

    private LifeEvents() {}
}
