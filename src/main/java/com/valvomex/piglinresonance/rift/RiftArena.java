/*
 * Builds a circular arena as palette-indexed cells relative to a floor point: a patterned floor at
 * y 0, air cleared above it, and a gated wall ring with crenellations. generate streams every cell
 * into a BlockJob.Sink. count runs the same generator, and start passes it with PALETTE to
 * BlockJob.start. The callback from BlockJob.start records the arena in RiftData, optionally
 * claims it and messages the requester.
 */
package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.build.BlockJob;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Арена Разломов: круглый пол радиуса {@code radius}, расчищенный объём над
 * ним, кольцевая стена с воротами по главным осям и зубцы над стеной.
 */
public final class RiftArena {

    /**
     * Each cell code is an index into PALETTE, so the two must stay in step.
     */
    private static final byte AIR = 0;
    private static final byte FLOOR_A = 1;
    private static final byte FLOOR_B = 2;
    private static final byte RING = 3;
    private static final byte BORDER = 4;
    private static final byte WALL = 5;
    private static final byte CORE = 6;
    private static final byte LAMP = 7;
    private static final byte BAND = 8;

    /** Индексы палитры совпадают с константами выше. */
    private static final BlockState[] PALETTE = {
            Blocks.f_50016_.m_49966_(),  // 0 AIR
            Blocks.f_152555_.m_49966_(), // 1 FLOOR_A
            Blocks.f_152559_.m_49966_(), // 2 FLOOR_B
            Blocks.f_50734_.m_49966_(),  // 3 RING
            Blocks.f_50735_.m_49966_(),  // 4 BORDER
            Blocks.f_152589_.m_49966_(), // 5 WALL
            Blocks.f_50723_.m_49966_(),  // 6 CORE
            Blocks.f_50386_.m_49966_(),  // 7 LAMP
            Blocks.f_152593_.m_49966_(), // 8 BAND
    };

    private static final int HEIGHT = 20;

    public static int height() { return HEIGHT; }

    private RiftArena() {}

    private static void generate(int radius, BlockJob.Sink sink) {
        // Scanning to radius + 2 covers the wall band, which ends at radius + 1.5; cells past the
        // band emit nothing.
        int reach = radius + 2;
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                double d = Math.sqrt((double) x * x + (double) z * z);
                boolean inside = d <= radius;
                boolean wall = d > radius && d <= radius + 1.5;
                // Corners are wall cells near the diagonals; at radius 10, (8, 7) has d ≈ 10.63
                // and |8 - 7| = 1, so it qualifies.
                boolean corner = wall && Math.abs(Math.abs(x) - Math.abs(z)) <= 1;

                if (inside) {
                    sink.accept(x, 0, z, floorBlock(x, z, d, radius));
                }
                for (int y = 1; y <= HEIGHT; y++) {
                    if (inside) {
                        sink.accept(x, y, z, AIR);
                    } else if (wall) {
                        // At radius 10, (10, 1) has d ≈ 10.05 and |z| ≤ 2, so it stays open up to
                        // y 5, making a five-wide gate at each end of both axes.
                        if (y <= 5 && (Math.abs(x) <= 2 || Math.abs(z) <= 2)) {
                            sink.accept(x, y, z, AIR); // ворота на главные оси
                        } else {
                            sink.accept(x, y, z, wallBlock(y, corner));
                        }
                    }
                }
                if (wall) {
                    sink.accept(x, HEIGHT + 1, z, corner ? BORDER : RING);
                    if (corner) {
                        sink.accept(x, HEIGHT + 2, z, BORDER);
                        sink.accept(x, HEIGHT + 3, z, CORE);
                    }
                }
            }
        }
    }

    /**
     * Order decides overlaps: (0, 0) fits the lamp grid but the centre check wins first; at radius
     * 20 the ring covers d from 10.3 to 11.7.
     */
    private static byte floorBlock(int x, int z, double d, int radius) {
        if (d <= 1.8) return CORE;
        if (d >= radius - 1) return BORDER;
        if (Math.abs(d - radius * 0.55) < 0.7) return RING;
        if ((x % 8 == 0) && (z % 8 == 0) && d < radius - 3) return LAMP;
        // The shift floors negatives, so x -1 maps to -1 while x 0 to 3 map to 0, keeping tiles 4
        // by 4 across zero.
        return (((x >> 2) + (z >> 2)) & 1) == 0 ? FLOOR_A : FLOOR_B;
    }

    private static byte wallBlock(int y, boolean corner) {
        if (corner) return BORDER;
        if (y == 1 || y == HEIGHT) return RING;
        // With HEIGHT 20, BAND lands at y 6, 12 and 18.
        return (y % 6 == 0) ? BAND : WALL;
    }

    public static int count(int radius) {
        // Uses the same generator as start, so the count covers the identical cell sequence.
        return BlockJob.count(sink -> generate(radius, sink));
    }

    public static void start(ServerLevel level, BlockPos center, int radius, ServerPlayer requester) {
        ResourceKey<Level> dim = level.m_46472_();
        // Only the UUID is kept for the callback; if the player is not found at completion, the
        // messages are skipped but the arena is still stored and logged.
        UUID requesterId = requester.m_20148_();
        BlockPos floor = center.m_7495_();

        BlockJob.start(level, floor, sink -> generate(radius, sink), PALETTE, requesterId, "арена Разломов", server -> {
            RiftData data = RiftData.get(server);
            data.setArena(new RiftData.Arena(dim, center, radius));

            // Null only when auto-claim is off, which picks the manual-claim hint below.
            String claim = null;
            if (RiftConfig.AUTO_CLAIM.get()) {
                claim = RiftClaimBridge.claimArena(server, dim, center, radius);
            }

            ServerPlayer p = server.m_6846_().m_11259_(requesterId);
            if (p != null) {
                p.m_213846_(Component.m_237113_("§6Арена построена и назначена точкой Разломов."));
                p.m_213846_(Component.m_237113_("§7Радиус §f" + radius + "§7, центр §f"
                        + center.m_123341_() + " " + center.m_123342_() + " " + center.m_123343_()));
                if (claim != null) {
                    p.m_213846_(Component.m_237113_("§7Приват: §f" + claim));
                } else {
                    p.m_213846_(Component.m_237113_(
                            "§eАвтоприват выключен: поставь вручную или /rift arena claim."));
                }
            }
            PiglinResonance.LOGGER.info("Арена Разломов построена: {} {} {}",
                    center.m_123341_(), center.m_123342_(), center.m_123343_());
        });
    }
}
