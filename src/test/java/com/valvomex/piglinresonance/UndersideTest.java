/*
 * Exercises the Underside through a booted server with the dev player: the key that carries Dev
 * over and back, the refusal of beds and respawn anchors there, and the spawner's natives and
 * wandering boss. Each of the four tests stands Dev at its own x position and, in a finally block,
 * sends Dev back to the overworld, so a failing test does not strand the next one in the
 * Underside. The boss test calls wanderingAround twice, once on a square outside the spires and
 * once on a square inside them, using square to find each.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.valvomex.piglinresonance.ResonanceConfig;
import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.rift.LocalFightData;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.registry.WorldItems;
import com.valvomex.piglinresonance.world.NativeSpawns;
import com.valvomex.piglinresonance.world.Underside;
import com.valvomex.piglinresonance.world.UndersideSpawner;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Underside: the key, its rules and its spawner (overworld x 15800..15999, and the Underside). */
class UndersideTest {

    private static ServerLevel overworld() {
        return dev().f_8924_.m_129783_();
    }

    private static ServerLevel underside() {
        // Both level helpers are compared with assertSame against Dev's current level, so each
        // call must give back the same level instance.
        return Underside.level(dev().f_8924_);
    }

    /** Dev holds the key for its three seconds. */
    private static void holdKey() {
        // 60 ticks at 20 ticks a second are the three seconds of holding; by the time the helper
        // returns, the crossing or the refusal has already happened.
        hold(new ItemStack(WorldItems.UNDERSIDE_KEY.get()));
        useItem();
        ticks(60);
    }

    @Test
    void keyTakesAnAttunedPlayerOverAndBackOnItsCooldown() {
        ServerPlayer dev = dev();
        GearTest.standAt(overworld(), 15810, 5);
        dev.m_36335_().m_41524_(WorldItems.UNDERSIDE_KEY.get(), 0);
        run("/resonance attune Dev 1");
        // Drops earlier chat so the check below sees only the key's own answer.
        messages();
        holdKey();
        assertSame(overworld(), dev.m_9236_());
        assertFalse(dev.m_6117_());
        assertTrue(messages().stream().anyMatch(m -> m.contains("Ключ молчит")), "refused below Attunement II");

        // Raised to Attunement II for the rest of the test; the finally block resets it to 0 and
        // moves Dev back, so other tests never get an attuned Dev.
        run("/resonance attune Dev 2");
        try {
            holdKey();
            assertSame(underside(), dev.m_9236_());
            // The crossing keeps x and z and sets y to 120, and the next assertion finds the
            // raft's polished rift stone just under that spot.
            assertEquals(new BlockPos(15810, 120, 5), dev.m_20183_(), "on the raft");
            assertTrue(underside().m_8055_(dev.m_20183_().m_7495_()).m_60713_(WorldBlocks.POLISHED_RIFT_STONE.get()));
            assertTrue(messages().stream().anyMatch(m -> m.contains("Изнанка.")));

            // A second use right after arriving changes nothing, because the key's cooldown is
            // still running.
            holdKey();
            assertSame(underside(), dev.m_9236_(), "the key is on cooldown");
            // 30 × 20 = 600 ticks, thirty seconds, which the test treats as the full cooldown; if
            // the cooldown were longer, the next use would leave Dev in the Underside.
            ticks(30 * 20);
            holdKey();
            assertSame(overworld(), dev.m_9236_());
            // y 101 is where standAt put Dev before the crossing, so the return goes to the saved
            // departure point, not to the y 120 used on arrival.
            assertEquals(new BlockPos(15810, 101, 5), dev.m_20183_(), "back where Dev left");
        } finally {
            GearTest.standAt(overworld(), 15810, 5);
            run("/resonance attune Dev 0");
        }
    }

    @Test
    void bedsAndAnchorsDoNotWorkInTheUnderside() {
        Block bed = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("red_bed"));
        Block anchor = BuiltInRegistries.f_256975_.m_7745_(new ResourceLocation("respawn_anchor"));
        try {
            // Both blocks go to the same spot, and each pass stands Dev again and drains chat, so
            // the exact one-line check holds for the bed and for the anchor alike.
            for (Block block : List.of(bed, anchor)) {
                GearTest.standAt(underside(), 15830, 5);
                underside().m_46597_(new BlockPos(15831, 101, 5), block.m_49966_());
                messages();
                useOn(new BlockPos(15831, 101, 5));
                assertEquals(List.of("§5Изнанка не даёт уснуть: здесь нет ни дня, ни ночи."), messages());
            }
            // The control case: the same bed in the overworld says nothing, so the refusal depends
            // on being in the Underside, not on the block.
            GearTest.standAt(overworld(), 15830, 5);
            overworld().m_46597_(new BlockPos(15831, 101, 5), bed.m_49966_());
            useOn(new BlockPos(15831, 101, 5));
            assertTrue(messages().isEmpty(), "a bed at home is left alone");
        } finally {
            GearTest.standAt(overworld(), 15830, 5);
        }
    }

    @Test
    void spawnerKeepsNativesAroundThePlayerUnderTheirCapsByBiome() {
        ServerPlayer dev = dev();
        ServerLevel level = underside();
        // cx is used as both x and z, so the floor and Dev sit around (3232, 3232) in the
        // Underside.
        int cx = 3232;
        // A 97 × 97 floor (-48..48 each way) at y 100 gives the spawner ground under and around
        // Dev.
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) level.m_46597_(new BlockPos(cx + x, 100, cx + z), Blocks.f_50069_.m_49966_());
        }
        // The box reaches 200 blocks each way, well past the floor, so mobs that spawned off it or
        // wandered away are still counted and cleaned up.
        AABB near = new AABB(cx - 200, 0, cx - 200, cx + 200, 256, cx + 200);
        try {
            GearTest.standAt(level, cx, cx);
            dev.m_20331_(true);
            // 60 × 30 = 1800 ticks, ninety seconds at 20 ticks a second, of spawning before
            // counting.
            ticks(60 * 30);
            // Hostiles and passives are told apart by the spawner tags in their persistent data,
            // so untagged mobs fall in neither count.
            List<Mob> hostiles = level.m_6443_(Mob.class, near, m -> m.getPersistentData().m_128471_(UndersideSpawner.TAG));
            List<Mob> passives = level.m_6443_(Mob.class, near, m -> m.getPersistentData().m_128471_(NativeSpawns.PASSIVE_TAG));
            // spawning is random: some of each, never past the caps
            assertTrue(hostiles.size() >= 1 && hostiles.size() <= 14, "hostiles: " + hostiles.size());
            assertTrue(passives.size() >= 1 && passives.size() <= 5, "passives: " + passives.size());
            // The biome rule is checked for every mob in the box, tagged or not, at the mob's own
            // position.
            for (Mob mob : level.m_6443_(Mob.class, near, m -> true)) {
                String biome = level.m_204166_(mob.m_20183_()).m_203543_().orElseThrow().m_135782_().m_135815_();
                EntityType<?> type = mob.m_6095_();
                // Discordants keep to the wastes, depths and spires; the fliers stay out of the last two.
                assertFalse(type == ModEntities.DISCORDANT.get() && Set.of("singing_meadows", "crystal_groves",
                        "glimmer_marsh").contains(biome), mob + " in " + biome);
                assertFalse((type == ModEntities.CHIME_JELLY.get() || type == ModEntities.RIFT_RAY.get())
                        && Set.of("rift_depths", "dissonant_spires").contains(biome), mob + " in " + biome);
            }
        } finally {
            dev.m_20331_(false);
            for (Mob mob : level.m_6443_(Mob.class, near, m -> true)) mob.m_146870_();
            GearTest.standAt(overworld(), 15850, 5);
        }
    }

    @Test
    void aWanderingBossRisesOnlyInTheDissonantSpires() {
        ServerLevel level = underside();
        // The configured chance is saved and forced to 1.0, so a missing fight in the spires can
        // only come from the biome rule, never from chance; finally restores the saved value.
        double chance = ResonanceConfig.UNDERSIDE_BOSS_CHANCE.get();
        ResonanceConfig.UNDERSIDE_BOSS_CHANCE.set(1.0);
        try {
            // The square outside the spires must give no fight before the spires square is tried.
            assertNull(wanderingAround(level, square(level, false)), "no wandering boss outside the spires");
            LocalFightData.Fight fight = wanderingAround(level, square(level, true));
            assertNotNull(fight, "a wandering boss in the spires");
            assertEquals(LocalFightData.Kind.WANDERING, fight.kind);
        } finally {
            ResonanceConfig.UNDERSIDE_BOSS_CHANCE.set(chance);
            GearTest.standAt(overworld(), 15870, 5);
        }
    }

    /** The centre of a 64-block biome square of the Underside that is (or is not) the spires. */
    private static BlockPos square(ServerLevel level, boolean spires) {
        // Steps east from x 6432 in 64-block strides along z 6432, sampling the biome at y 101; if
        // no square ever matches, the loop never returns.
        for (int x = 6432; ; x += 64) {
            BlockPos at = new BlockPos(x, 101, 6432);
            String biome = level.m_204166_(at).m_203543_().orElseThrow().m_135782_().m_135815_();
            // Comparing the match with spires picks a spires square when spires is true and a
            // square of any other biome when it is false.
            if (biome.equals("dissonant_spires") == spires) return at;
        }
    }

    /** Dev stands on a wide floor at c for one spawn interval; the wandering fight that rose near him, if any. */
    private static LocalFightData.Fight wanderingAround(ServerLevel level, BlockPos c) {
        // The same 97 × 97 floor at y 100 as in the spawner test, here centred on c.
        for (int x = -48; x <= 48; x++) {
            for (int z = -48; z <= 48; z++) level.m_46597_(new BlockPos(c.m_123341_() + x, 100, c.m_123343_() + z), Blocks.f_50069_.m_49966_());
        }
        GearTest.standAt(level, c.m_123341_(), c.m_123343_());
        // Waits one spawn interval as read from the config, so the test follows any change to that
        // setting.
        ticks(ResonanceConfig.UNDERSIDE_SPAWN_INTERVAL.get());
        LocalFightData data = LocalFightData.get(level.m_7654_());
        // Looks for a fight recorded in the Underside within 64 blocks of c, then removes it from
        // the data so a later search does not find it again.
        LocalFightData.Fight fight = data.near(Underside.LEVEL, c, 64);
        if (fight != null) data.remove(fight.id);
        AABB near = new AABB(c).m_82400_(80);
        for (Mob mob : level.m_6443_(Mob.class, near, m -> true)) mob.m_146870_();
        return fight;
    }
}
