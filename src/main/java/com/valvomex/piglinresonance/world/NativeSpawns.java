package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.ModEntities;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Per-biome weighted spawn tables for the mod's own creatures: hostiles
 * picked for a position, and passives spawned around a player up to the
 * configured cap.
 */
public final class NativeSpawns {
    /**
     * Stamped on every passive we place, so the population cap can count
     * them.
     */
    public static final String PASSIVE_TAG = "piglinresonance:underside_passive";

    /**
     * The weights are relative. A type can appear in both tables with different weights.
     */
    private record Entry(Supplier<? extends EntityType<? extends Mob>> type, int weight) {}

    private static ResourceKey<Biome> biome(String name) {
        return ResourceKey.m_135785_(Registries.f_256952_, PiglinResonance.id(name));
    }

    // ── Hostiles (per biome) ─────────────────────────────────────────
    private static final Map<ResourceKey<Biome>, List<Entry>> HOSTILE = Map.of(
            biome("resonant_wastes"), List.of(
                    new Entry(ModEntities.CRYSTAL_MITE, 3), new Entry(ModEntities.HUSH, 2), new Entry(ModEntities.DISCORDANT, 1)),
            biome("singing_meadows"), List.of(
                    new Entry(ModEntities.CRYSTAL_MITE, 2)),
            biome("crystal_groves"), List.of(
                    new Entry(ModEntities.CRYSTAL_MITE, 5), new Entry(ModEntities.HUSH, 1)),
            biome("glimmer_marsh"), List.of(
                    new Entry(ModEntities.HUSH, 5), new Entry(ModEntities.CRYSTAL_MITE, 2)),
            biome("rift_depths"), List.of(
                    new Entry(ModEntities.HUSH, 4), new Entry(ModEntities.CRYSTAL_MITE, 4), new Entry(ModEntities.DISCORDANT, 1)),
            biome("dissonant_spires"), List.of(
                    new Entry(ModEntities.DISCORDANT, 6), new Entry(ModEntities.HUSH, 2))
    );

    // ── Passives (per biome) ─────────────────────────────────────────
    private static final Map<ResourceKey<Biome>, List<Entry>> PASSIVE = Map.of(
            biome("singing_meadows"), List.of(
                    new Entry(ModEntities.CHIME_JELLY, 6), new Entry(ModEntities.RIFT_RAY, 2)),
            biome("crystal_groves"), List.of(
                    new Entry(ModEntities.CHIME_JELLY, 4), new Entry(ModEntities.RIFT_RAY, 1)),
            biome("resonant_wastes"), List.of(
                    new Entry(ModEntities.CHIME_JELLY, 1), new Entry(ModEntities.RIFT_RAY, 2)),
            biome("glimmer_marsh"), List.of(
                    new Entry(ModEntities.CHIME_JELLY, 3))
    );

    private NativeSpawns() {}

    /** Pick which hostile type to try to spawn at this position, or null
     * if the biome has no table. */
    public static EntityType<? extends Mob> pickHostile(ServerLevel level, BlockPos pos, RandomSource random) {
        // Returns null when the biome has no table. Callers must treat that as "spawn nothing".
        return pick(HOSTILE, level.m_204166_(pos), random);
    }

    private static EntityType<? extends Mob> pick(Map<ResourceKey<Biome>, List<Entry>> table, Holder<Biome> biome, RandomSource random) {
        // A biome holder that has no key, or a biome missing from the table, gives null.
        List<Entry> list = biome.m_203543_().map(table::get).orElse(null);
        if (list == null || list.isEmpty()) {
            return null;
        }
        int total = 0;
        for (Entry e : list) {
            total += e.weight();
        }
        // The roll lies in 0..total-1. For weights 3,2,1 the rolls 0-2 pick the first entry, 3-4
        // the second and 5 the third. A total of 0 would make nextInt throw, so every weight must
        // be positive.
        int roll = random.m_188503_(total);
        for (Entry e : list) {
            roll -= e.weight();
            if (roll < 0) {
                return e.type().get();
            }
        }
        // This is reached only if the weights are inconsistent. Otherwise the loop above always
        // returns.
        return null;
    }

    /**
     * Try to spawn one passive 20..43 blocks out from the player
     * (horizontally), above the ground there: Rift Rays 10..23 blocks up,
     * others 2..6. The spot and its neighbours must all be air. Capped by
     * {@link ResonanceConfig#UNDERSIDE_PASSIVE_CAP} tagged mobs within 64
     * blocks of the player.
     */
    public static void spawnPassive(ServerLevel level, ServerPlayer player) {
        int cap = ResonanceConfig.UNDERSIDE_PASSIVE_CAP.get();
        if (cap <= 0) return; // disabled in config
        // Tagged mobs in a box 64 blocks out from the player's bounding box count toward the cap.
        // That includes mobs that other players spawned.
        AABB radius = player.m_20191_().m_82400_(64.0D);
        List<Mob> nearby = level.m_6443_(Mob.class, radius,
                m -> m.getPersistentData().m_128471_(PASSIVE_TAG));
        if (nearby.size() >= cap) return;

        RandomSource random = level.m_213780_();
        // Pick a random ring offset around the player; the column must be loaded.
        double angle = random.m_188500_() * Math.PI * 2.0D;
        // 20 + nextInt(24) gives a distance of 20..43 blocks.
        int dist = 20 + random.m_188503_(24);
        int x = (int) Math.floor(player.m_20185_() + Math.cos(angle) * dist);
        int z = (int) Math.floor(player.m_20189_() + Math.sin(angle) * dist);
        // Converts block coordinates to chunk coordinates so the spot is never in an unloaded
        // chunk and no chunk is loaded just to spawn here.
        if (!level.m_7232_(x >> 4, z >> 4)) return;
        int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        // A heightmap at or near the minimum build height means the column has no ground worth
        // spawning on.
        if (groundY <= level.m_141937_() + 2) return; // no ground in this column

        BlockPos base = new BlockPos(x, groundY, z);
        var type = pick(PASSIVE, level.m_204166_(base), random);
        if (type == null) return;
        // Rays fly high, others stay low.
        boolean cruise = (type == ModEntities.RIFT_RAY.get());
        // Rift Rays get 10 + nextInt(14), so 10..23 blocks up. Other types get 2 + nextInt(5), so
        // 2..6 blocks up.
        int band = cruise ? (10 + random.m_188503_(14)) : (2 + random.m_188503_(5));
        BlockPos spot = base.m_6630_(band);
        // Stay below the build limit and require a 3x3x2 air pocket.
        if (spot.m_123342_() >= level.m_151558_() - 4) return;
        for (BlockPos p : BlockPos.m_121940_(
                spot.m_7918_(-1, 0, -1), spot.m_7918_(1, 1, 1))) {
            // The nine columns from spot-1 to spot+1 on x and z, each two blocks tall, must all be
            // air. One solid block cancels the whole attempt.
            if (!level.m_46859_(p)) return;
        }
        var entity = type.m_262496_(level, spot, MobSpawnType.NATURAL);
        if (entity != null) {
            // The tag is set after the spawn so the cap check can count this mob. A mob that fails
            // to spawn is left untagged.
            entity.getPersistentData().m_128379_(PASSIVE_TAG, true);
        }
    }
}
