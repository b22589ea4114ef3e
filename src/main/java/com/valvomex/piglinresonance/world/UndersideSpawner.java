/*
 * Drives Underside spawning from the server level tick. Every configured number of ticks, each
 * non-spectator player in the Underside gets three passes: hostile spawns capped by tagged mobs
 * nearby, passive native spawns, and a chance at a wandering boss fight. Hostile types come either
 * from NativeSpawns or from the configured weighted list, split by a configured share. Spawned
 * mobs get TAG so later passes can count them, and findSpot supplies positions for both hostiles
 * and bosses.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.rift.LocalFights;
import com.valvomex.piglinresonance.rift.RiftBosses;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Periodic, capped mob spawning around players in the Underside, plus rare
 * wandering bosses in the Dissonant Spires.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class UndersideSpawner {

    /** Persistent tag marking mobs of the Underside (capped, kept through save). */
    public static final String TAG = "piglinresonance:underside";

    /** Highest block light at which a spot still counts as dark enough to spawn. */
    private static final int LIT_CAMP = 9;

    /**
     * Biome in which wandering bosses may start; it is checked at the player's position.
     */
    private static final ResourceKey<Biome>
            SPIRES = ResourceKey.m_135785_(
                    Registries.f_256952_,
                    PiglinResonance.id("dissonant_spires"));

    /**
     * Weighted mob list, read from config through the supplier.
     */
    private static final WeightedEntities MOBS = new WeightedEntities("Изнанка",
            ResonanceConfig.UNDERSIDE_MOBS::get);

    private UndersideSpawner() {}

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)
                || !Underside.isUnderside(level)) {
            return;
        }
        int interval = ResonanceConfig.UNDERSIDE_SPAWN_INTERVAL.get();
        // Runs only on ticks where game time is a multiple of the interval; for example, an
        // interval of 200 means once every 200 ticks.
        if ((level.m_46467_() % interval) != 0 || level.m_6907_().isEmpty()) {
            return;
        }
        for (ServerPlayer player : level.m_6907_()) {
            if (player.m_5833_()) {
                continue;
            }
            spawnAround(level, player);
            NativeSpawns.spawnPassive(level, player);
            maybeWanderingBoss(level, player);
        }
    }

    private static void spawnAround(ServerLevel level, ServerPlayer player) {
        double nativeShare = ResonanceConfig.UNDERSIDE_NATIVE_SHARE.get();
        // Returns early only when both sources are off: an empty list and a native share of zero
        // or less.
        if (MOBS.isEmpty() && nativeShare <= 0) {
            return;
        }
        int cap = ResonanceConfig.UNDERSIDE_MOB_CAP.get();
        // Counts only tagged mobs within 48 blocks of the player's box, so untagged mobs don't use
        // up the cap, and players close together share one count.
        AABB box = player.m_20191_().m_82400_(48.0);
        int present = level.m_6443_(Mob.class, box,
                mob -> mob.getPersistentData().m_128471_(TAG)).size();
        if (present >= cap) {
            return;
        }

        RandomSource random = level.m_213780_();
        // At most two attempts per player per pass, and fewer near the cap: with a cap of 10 and 9
        // present, there is one attempt.
        int tries = Math.min(2, cap - present);
        for (int i = 0; i < tries; i++) {
            BlockPos pos = findSpot(level, player, random, 18, 40);
            if (pos == null) {
                continue;
            }
            EntityType<?> type = null;
            // With an empty list every attempt tries native; otherwise native is tried with
            // probability nativeShare, so 0.3 gives about three in ten.
            if (MOBS.isEmpty() || random.m_188500_() < nativeShare) {
                type = NativeSpawns.pickHostile(level, pos, random);
            }
            // A null native pick falls back to the list; with no list, the attempt is dropped.
            if (type == null) {
                if (MOBS.isEmpty()) {
                    continue;
                }
                type = MOBS.pick(random);
            }
            Entity entity = type.m_20592_(level, (ItemStack) null, (Player) null, pos,
                    MobSpawnType.NATURAL, false, false);
            // Tags mobs so the cap can count them; a spawned non-mob entity is removed at once.
            if (entity instanceof Mob mob) {
                mob.getPersistentData().m_128379_(TAG, true);
            } else if (entity != null) {
                entity.m_146870_();
            }
        }
    }

    /**
     * A random dark spot with solid footing and two blocks of air, near the
     * player's height. Also used for wandering bosses.
     */
    public static BlockPos findSpot(ServerLevel level, Player player, RandomSource random, int rMin, int rMax) {
        // Makes up to four random tries and returns null if all of them fail.
        for (int attempt = 0; attempt < 4; attempt++) {
            double ang = random.m_188500_() * Math.PI * 2;
            // Distance runs from rMin to rMax - 1, so 18 to 39 for hostiles and 28 to 47 for
            // bosses; when rMax is not above rMin it is always rMin.
            int dist = rMin + random.m_188503_(Math.max(1, rMax - rMin));
            int x = (int) Math.floor(player.m_20185_() + Math.cos(ang) * dist);
            int z = (int) Math.floor(player.m_20189_() + Math.sin(ang) * dist);
            // Skips unloaded chunks instead of loading them.
            if (!level.m_7232_(x >> 4, z >> 4)) {
                continue;
            }
            // y is the first block above the column's top motion-blocking surface, so spots are on
            // that surface, never in caves beneath it.
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            if (y <= level.m_141937_() + 2) {
                continue;
            }
            // Allows at most 28 blocks above or below the player's feet.
            if (Math.abs(y - player.m_20186_()) > 28) {
                continue; // stay on the player's terrace / deck level
            }
            BlockPos feet = new BlockPos(x, y, z);
            // Needs a solid block below and air at both feet and head height.
            if (!level.m_8055_(feet.m_7495_()).m_280296_()
                    || !level.m_8055_(feet).m_60795_()
                    || !level.m_8055_(feet.m_7494_()).m_60795_()) {
                continue;
            }
            // Only block light is checked; sky light is ignored, so a spot lit only by the sky
            // still qualifies.
            int light = level.m_45517_(LightLayer.BLOCK, feet);
            if (light <= LIT_CAMP) {
                return feet;
            }
        }
        return null;
    }

    /** Rarely starts a wandering boss fight near a player in the Dissonant
     *  Spires, unless one is already running close by. */
    private static void maybeWanderingBoss(ServerLevel level, ServerPlayer player) {
        double chance = ResonanceConfig.UNDERSIDE_BOSS_CHANCE.get();
        // One roll per player per pass; a chance of 0.02 lets about one pass in fifty go on.
        if (chance <= 0 || level.m_213780_().m_188500_() >= chance) {
            return;
        }
        // The biome is read at the player's position, not at the later spawn spot.
        if (!level.m_204166_(player.m_20183_()).m_203565_(SPIRES)) {
            return;
        }
        int radius = ResonanceConfig.UNDERSIDE_BOSS_RADIUS.get();
        LocalFightData data =
                LocalFightData.get(level.m_7654_());
        // Any fight in this dimension closer to the player than the radius blocks a new one.
        for (var f : data.fights().values()) {
            if (f.dimension.equals(level.m_46472_())
                    && f.pos.m_123314_(player.m_20183_(), radius)) {
                return; // a fight is already running nearby
            }
        }
        List<String> pool = RiftBosses.available();
        if (pool.isEmpty()) {
            return;
        }
        BlockPos pos = findSpot(level, player, level.m_213780_(), 28, 48);
        if (pos == null) {
            return;
        }
        // Each available boss id is equally likely.
        String bossId = pool.get(level.m_213780_().m_188503_(pool.size()));
        LocalFights.start(level, pos, bossId,
                LocalFightData.Kind.WANDERING, 60, 12000, null, null);
    }

}
