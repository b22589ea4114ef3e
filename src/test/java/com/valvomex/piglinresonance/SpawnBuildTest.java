/*
 * Runs /buildspawn through all its stages in one test. A radius alone prints the dry run's
 * affected-block count, and progress and stop then report that no build is running. confirm starts
 * a BlockJob that only moves on ticks, and stop cancels it with the world spawn untouched. A
 * second confirm, run to the end, moves the spawn, claims the chunk for the spawn-zone team and
 * lays the expected blocks. The finally block cancels any job and puts the spawn back where it
 * was.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.valvomex.piglinresonance.build.BlockJob;
import com.valvomex.piglinresonance.build.SpawnBuilder;
import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.tech.TunedKind;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.junit.jupiter.api.Test;

/** /buildspawn: the dry run, progress, stop, and the build that moves the world spawn and claims it. */
class SpawnBuildTest {

    @Test
    void previewProgressStopAndBuild() {
        RiftArenaTest.clearRift();
        ServerLevel level = game().server().m_129783_();
        BlockPos spawn = level.m_220360_();
        dev().m_8999_(level, 10600.5, 64, 100.5, 0, 0);
        BlockPos centre = new BlockPos(10600, 64, 100);
        // BlockJob.count runs the same radius-12 SpawnBuilder generator without placing anything.
        // Its result is the number the dry run must print and the denominator of the progress
        // percentage.
        int blocks = BlockJob.count(new SpawnBuilder(level, centre, 12)::generate);
        try {
            assertEquals(1, run("/buildspawn 12"));
            assertTrue(messages().contains("§7Затронуто блоков: §f" + blocks));
            assertEquals(1, run("/buildspawn progress"));
            assertEquals(0, run("/buildspawn stop"));
            // Both drained messages come from this pair of commands: progress answers in grey and
            // stop, which returns 0, in red.
            assertEquals(List.of("§7Стройка не идёт.", "§cСтройка не идёт."), messages());

            assertEquals(1, run("/buildspawn 12 confirm"));
            // A second confirm while the first job runs returns 0.
            assertEquals(0, run("/buildspawn 12 confirm"), "one build at a time");
            ticks(1);
            // Drains the messages from the build's start, so the next list holds only the progress
            // line.
            messages();
            run("/buildspawn progress");
            int perTick = RiftConfig.BUILD_BLOCKS_PER_TICK.get();
            // After one tick, BUILD_BLOCKS_PER_TICK blocks are done, and the percent uses integer
            // division after multiplying. For example, 200 per tick out of 5000 blocks gives 100 ×
            // 200 / 5000 = 4%.
            assertEquals(List.of("§6Готово на §f" + 100 * perTick / blocks + "%"), messages());
            assertEquals(1, run("/buildspawn stop"));
            assertFalse(BlockJob.busy());
            // A stopped build leaves the world spawn where it was.
            assertEquals(spawn, level.m_220360_());

            assertEquals(1, run("/buildspawn 12 confirm"));
            // The whole build gets at most 30 ticks. The loop ends as soon as the job is no longer
            // busy.
            for (int i = 0; i < 30 && BlockJob.busy(); i++) ticks(1);
            assertFalse(BlockJob.busy());
            List<String> said = messages();
            assertTrue(said.contains("§6Спавн построен."), said.toString());
            assertTrue(said.contains("§7Точка возрождения мира перенесена сюда."));
            assertTrue(said.stream().anyMatch(m -> m.startsWith("§7Приват: §fзона «" + RiftConfig.SPAWN_ZONE_NAME.get() + "»")));
            // The new spawn is six blocks north of the centre, at z 94 instead of 100.
            assertEquals(new BlockPos(10600, 64, 94), level.m_220360_());
            // The claim is looked up by chunk coordinates 10600 >> 4 = 662 and 100 >> 4 = 6 in
            // level key Level.f_46428_.
            var claim = FTBChunksAPI.api().getManager().getChunk(new ChunkDimPos(Level.f_46428_, 10600 >> 4, 100 >> 4));
            assertEquals(RiftConfig.SPAWN_ZONE_NAME.get(), claim.getTeamData().getTeam().getName().getString());

            assertSame(WorldBlocks.CHISELED_RIFT_STONE.get(), block(level, 0, 0, 0), "the floor's centre");
            assertSame(DecorBlocks.LAMPS.get(TunedKind.CALM).get(), block(level, 0, 8, 0), "the monument's core");
            assertSame(WorldBlocks.POLISHED_RIFT_STONE.get(), block(level, 8, 0, 4), "plaza");
            assertSame(WorldBlocks.RIFT_STONE.get(), block(level, 7, -24, 7), "foundation");
        } finally {
            BlockJob.cancel();
            level.m_8733_(spawn, 0.0F);
        }
    }

    /** The block at an offset from the floor's centre (one below the feet). */
    private static Block block(ServerLevel level, int x, int y, int z) {
        // The floor's centre is one block below Dev's feet at y 64, so the y offset is added to
        // 63. x and z are added to the centre 10600 and 100.
        return level.m_8055_(new BlockPos(10600 + x, 63 + y, 100 + z)).m_60734_();
    }
}
