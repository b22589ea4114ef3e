/*
 * Tests the /rift arena subcommands, run by Dev in the overworld. set stores Dev's block position
 * with radius 24, show prints it, tp moves Dev there, and claim takes the chunks around it for the
 * arena zone. build previews an arena first and builds it through BlockJob only on confirm. Each
 * test runs clearRift first so no rift or build job is left from earlier work. claimTeam reads the
 * FTB Chunks team owning a block's chunk, and block reads what stands at a position.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.valvomex.piglinresonance.build.BlockJob;
import com.valvomex.piglinresonance.rift.RiftArena;
import com.valvomex.piglinresonance.rift.RiftData;

import dev.ftb.mods.ftbchunks.api.ClaimedChunk;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** /rift arena: set, show, tp, claim, build with preview, confirm and stop. */
class RiftArenaTest {

    /** Dev in the overworld at x y z. */
    static void devAt(double x, double y, double z) {
        dev().m_8999_(game().server().m_129783_(), x, y, z, 0, 0);
    }

    static void clearRift() {
        // /rift cancel is run only when a rift is active.
        if (RiftData.get(game().server()).active() != null) run("/rift cancel");
        BlockJob.cancel();
        messages();
    }

    private static String claimTeam(int x, int z) {
        // x >> 4 and z >> 4 turn block coordinates into chunk coordinates, for example 10100 >> 4
        // = 631. null means the chunk is unclaimed.
        ClaimedChunk chunk = FTBChunksAPI.api().getManager().getChunk(new ChunkDimPos(Level.f_46428_, x >> 4, z >> 4));
        return chunk == null ? null : chunk.getTeamData().getTeam().getName().getString();
    }

    private static Block block(int x, int y, int z) {
        return level().m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void setShowTpAndClaim() {
        clearRift();
        RiftData data = RiftData.get(game().server());
        devAt(10100.5, 70, 400.5);
        assertEquals(1, run("/rift arena set"));
        // Without a size, set uses radius 24 and floors Dev's 10100.5, 70, 400.5 to the block
        // 10100 70 400.
        assertEquals(new RiftData.Arena(Level.f_46428_, new BlockPos(10100, 70, 400), 24), data.arena());
        messages();
        assertEquals(1, run("/rift arena show"));
        assertEquals(List.of("§6Арена: §f10100 70 400 §7(minecraft:overworld)"), messages());

        devAt(10180.5, 64, 480.5);
        // tp puts Dev on the centre of the block one above the stored y of 70, at 10100.5, 71,
        // 400.5.
        assertEquals(1, run("/rift arena tp"));
        assertEquals(10100.5, dev().m_20185_());
        assertEquals(71.0, dev().m_20186_());
        assertEquals(400.5, dev().m_20189_());

        assertNull(claimTeam(10100, 400));
        assertEquals(1, run("/rift arena claim"));
        // radius 24 + 3 around x 10100 / z 400: chunks 629..632 by 23..26
        assertTrue(messages().get(0).contains("запривачено чанков 16"));
        assertEquals(RiftConfig.ARENA_ZONE_NAME.get(), claimTeam(10100, 400));
        // 10073, 373 lies in chunk 629, 23, the low corner of the claim, while 10060 >> 4 = 628 is
        // just outside it.
        assertEquals(RiftConfig.ARENA_ZONE_NAME.get(), claimTeam(10073, 373));
        assertNull(claimTeam(10060, 400));
    }

    @Test
    void buildPreviewConfirmStopAndFinish() {
        clearRift();
        RiftData data = RiftData.get(game().server());
        devAt(10100.5, 64, 100.5);

        assertEquals(1, run("/rift arena build 8"));
        // The preview counts RiftArena.count(8) blocks from y 63, one below Dev's feet, up to y
        // 86, and places none of them.
        assertTrue(messages().contains("§7Затронуто блоков: §f" + RiftArena.count(8) + " §7(с §f63§7 по §f86§7)"));
        assertSame(Blocks.f_50016_, block(10100, 63, 100), "the preview builds nothing");

        assertEquals(1, run("/rift arena build 8 confirm"));
        // confirm starts the job and stop ends it, returning 1. A stop with no job running returns
        // 0 and says so.
        assertTrue(BlockJob.busy());
        assertEquals(1, run("/rift arena stop"));
        assertFalse(BlockJob.busy());
        messages();
        assertEquals(0, run("/rift arena stop"));
        assertEquals(List.of("§cСтройка не идёт."), messages());

        assertEquals(1, run("/rift arena build 8 confirm"));
        // A second confirm while the first job is running returns 0. The loop then gives the job
        // up to 20 ticks to finish.
        assertEquals(0, run("/rift arena build 8 confirm"), "one build at a time");
        for (int i = 0; i < 20 && BlockJob.busy(); i++) ticks(1);
        assertFalse(BlockJob.busy());
        List<String> said = messages();
        // Finishing makes Dev's position, with radius 8, the rift point and claims the zone around
        // it.
        assertTrue(said.contains("§6Арена построена и назначена точкой Разломов."), said.toString());
        assertTrue(said.stream().anyMatch(m -> m.startsWith("§7Приват: §fзона «" + RiftConfig.ARENA_ZONE_NAME.get())), said.toString());
        assertEquals(new RiftData.Arena(Level.f_46428_, new BlockPos(10100, 64, 100), 8), data.arena());
        assertNotNull(claimTeam(10100, 100));

        // Heights count from the floor at y 63: the gate at x 10109 is open at y 66, with wall at
        // 73 and the battlement at 84, and the pillar top is at 86 with air at 87.
        assertSame(Blocks.f_50723_, block(10100, 63, 100), "core at the centre of the floor");
        assertSame(Blocks.f_152555_, block(10101, 63, 103), "checker floor");
        assertSame(Blocks.f_50016_, block(10109, 66, 100), "gate on the east axis");
        assertSame(Blocks.f_152589_, block(10109, 63 + 10, 100), "wall above the gate");
        assertSame(Blocks.f_50734_, block(10109, 63 + 21, 100), "battlement ring");
        assertSame(Blocks.f_50723_, block(10100 + 6, 63 + 23, 100 + 7), "corner pillar top");
        assertSame(Blocks.f_50016_, block(10100, 63 + 24, 100));
    }
}
