/*
 * Lays out a circular spawn plaza as a stream of palette indices sent to a BlockJob.Sink, with
 * coordinates relative to the plaza centre and the floor at y = 0. The constructor reads the
 * world-surface heightmap once over a square of half-size radius + 3 and keeps one foundation
 * depth per column, so generate itself never touches the world. generate runs six passes in a
 * fixed order: columns lays floor, wall, steps, air and foundation, and the later passes emit
 * structures over that base. A BlockJob places entries in emission order, so a later entry at the
 * same position replaces an earlier one; gate posts, for example, overwrite wall blocks that
 * columns emitted first.
 */
package com.valvomex.piglinresonance.build;

import com.valvomex.piglinresonance.registry.DecorBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Раскладка спавн-площади.
 *
 * Выдаёт не блоки, а ИНДЕКСЫ палитры {@link #PALETTE}: круглая мощёная
 * площадь с монументом в центре, оградой и ступенями по краю, четырьмя
 * воротами по осям, пилонами, кафедрами и садами.
 */
public final class SpawnBuilder {

    // индексы палитры
    private static final byte AIR = 0;
    /**
     * Each constant is a position in PALETTE, stored as a byte and read back in BlockJob with &
     * 0xFF, so every value must equal the index of its block in the array.
     */
    private static final byte PLAZA_A = 1;    // полированный камень разлома — пол
    private static final byte PLAZA_B = 2;    // плитка разлома — чередуется с PLAZA_A
    private static final byte PATH = 3;       // кирпич — дороги
    private static final byte KERB = 4;       // резной камень разлома — бордюры и кромки
    private static final byte FOUNDATION = 5; // камень разлома — под полом, в грунт
    private static final byte CORE = 6;       // лампа спокойной тональности — сердцевина монумента
    private static final byte GLASS = 7;      // резонансное стекло
    private static final byte LAMP = 8;       // лампа светлой тональности
    private static final byte COLUMN = 9;     // столб монумента/пилона
    private static final byte CAPITAL = 10;   // резной камень — навершия
    private static final byte WALL = 11;      // кирпичная стена ограды
    private static final byte CORNICE = 12;   // верхняя плита — карниз
    private static final byte STAIR_N = 13;   // ступень, смотрит на север
    private static final byte STAIR_S = 14;
    private static final byte STAIR_E = 15;
    private static final byte STAIR_W = 16;
    private static final byte LANTERN = 17;   // эхо-фонарь
    private static final byte PODIUM = 18;    // резонансные доски — настил кафедры
    private static final byte SPIRE = 19;     // шпиль
    private static final byte RAILING = 20;   // стенка — поручень ограды
    private static final byte HANGING = 21;   // подвесной эхо-фонарь
    private static final byte MOSAIC_CALM = 22;   // мозаика спокойного резонанса
    private static final byte MOSAIC_LIGHT = 23;  // мозаика светящего резонанса
    private static final byte MOSAIC_GROWTH = 24; // мозаика прорастания
    private static final byte TURF = 25;      // поющий дёрн — сад
    private static final byte MOSS = 26;      // мох разлома — середина сада
    private static final byte MOSS_CARPET = 27; // ковёр из мха разлома
    private static final byte FLOWER = 28;    // поющий колокольчик
    private static final byte GRASS = 29;     // кристальная трава
    private static final byte CROWN_LAMP = 30; // эссенц-лампа на навершии монумента
    private static final byte RAIL_POST = 31; // резонансный забор — столбики кафедры

    /**
     * Блок для каждого индекса палитры.
     * Порядок — таблица побайтового кодирования очереди, не сортировать.
     */
    public static final BlockState[] PALETTE = {
            Blocks.f_50016_.m_49966_(),                                              // AIR
            WorldBlocks.POLISHED_RIFT_STONE.get().m_49966_(),                        // PLAZA_A
            DecorBlocks.RIFT_TILES.get().m_49966_(),                                 // PLAZA_B
            WorldBlocks.RIFT_STONE_BRICKS.get().m_49966_(),                          // PATH
            WorldBlocks.CHISELED_RIFT_STONE.get().m_49966_(),                        // KERB
            WorldBlocks.RIFT_STONE.get().m_49966_(),                                 // FOUNDATION
            DecorBlocks.LAMPS.get(TunedKind.CALM).get().m_49966_(),                  // CORE — маяк тоже светится
            ModBlocks.RESONANT_GLASS.get().m_49966_(),                               // GLASS
            DecorBlocks.LAMPS.get(TunedKind.LIGHT).get().m_49966_(),                 // LAMP
            WorldBlocks.RIFT_STONE_PILLAR.get().m_49966_()
                    .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y),        // COLUMN
            WorldBlocks.CHISELED_RIFT_STONE.get().m_49966_(),                        // CAPITAL
            WorldBlocks.RIFT_STONE_BRICKS.get().m_49966_(),                          // WALL
            DecorBlocks.POLISHED_RIFT_STONE_SLAB.get().m_49966_()
                    .m_61124_(SlabBlock.f_56353_, SlabType.TOP),                     // CORNICE
            stair(Direction.NORTH),
            stair(Direction.SOUTH),
            stair(Direction.EAST),
            stair(Direction.WEST),
            DecorBlocks.ECHO_LANTERN.get().m_49966_(),                               // LANTERN
            WorldBlocks.RESONANT_PLANKS.get().m_49966_(),                            // PODIUM
            Blocks.f_50489_.m_49966_(),                                              // SPIRE
            DecorBlocks.POLISHED_RIFT_STONE_WALL.get().m_49966_(),                   // RAILING
            DecorBlocks.ECHO_LANTERN.get().m_49966_().m_61124_(
                    LanternBlock.f_153459_, true),                                   // HANGING
            DecorBlocks.MOSAICS.get(TunedKind.CALM).get().m_49966_(),                // MOSAIC_CALM
            DecorBlocks.MOSAICS.get(TunedKind.LIGHT).get().m_49966_(),               // MOSAIC_LIGHT
            DecorBlocks.MOSAICS.get(TunedKind.GROWTH).get().m_49966_(),              // MOSAIC_GROWTH
            DecorBlocks.SINGING_TURF.get().m_49966_(),                               // TURF
            WorldBlocks.RIFT_MOSS_BLOCK.get().m_49966_(),                            // MOSS
            DecorBlocks.RIFT_MOSS_CARPET.get().m_49966_(),                           // MOSS_CARPET
            DecorBlocks.SINGING_BELLFLOWER.get().m_49966_(),                         // FLOWER
            DecorBlocks.CRYSTAL_GRASS.get().m_49966_(),                              // GRASS
            WorldBlocks.ESSENCE_LAMP.get().m_49966_(),                               // CROWN_LAMP
            DecorBlocks.RESONANT_FENCE.get().m_49966_(),                             // RAIL_POST
    };

    /** высота расчистки воздуха над площадью */
    private static final int CLEAR = 26;
    /** наибольшая глубина фундамента под площадью */
    private static final int MAX_FOUNDATION = 24;
    /** полуширина дорог и ворот по осям */
    private static final int PATH_HALF = 3;
    /** до этой высоты ограда не расчищается */
    private static final int WALL_TOP = 6;
    /** сады ставятся только на площади не меньше этого радиуса */
    private static final int GARDEN_MIN_RADIUS = 20;

    /**
     * Builds a bottom-half stair with the given facing; the four calls in PALETTE must stay in N,
     * S, E, W order to match STAIR_N..STAIR_W.
     */
    private static BlockState stair(Direction facing) {
        return DecorBlocks.POLISHED_RIFT_STONE_STAIRS.get().m_49966_()
                .m_61124_(StairBlock.f_56841_, facing)
                .m_61124_(StairBlock.f_56842_, Half.BOTTOM);
    }

    /**
     * Number of air layers that columns emits above the plaza floor, counting from y = 1.
     */
    public static int clearHeight() { return CLEAR; }

    /**
     * Plaza radius in blocks; every band, ring and layout distance below is derived from it.
     */
    private final int radius;
    /** глубина фундамента для каждой точки квадрата, замеренная по поверхности до стройки */
    private final int[] groundOffset;
    /** полуразмер квадрата раскладки: площадь, ограда и ступени */
    private final int span;

    /**
     * Samples ground height before anything is built, so the foundation depths reflect the terrain
     * as it was.
     */
    public SpawnBuilder(ServerLevel level, BlockPos top, int radius) {
        this.radius = radius;
        // Three blocks beyond the radius cover the wall band (to radius + 1.5) and the steps (to
        // radius + 2.5).
        this.span = radius + 3;
        int side = span * 2 + 1;
        // One int per column of the square, in rows of fixed dx.
        this.groundOffset = new int[side * side];
        // topY is one below top; foundation depth is measured from that level.
        int topY = top.m_123342_() - 1;
        for (int dx = -span; dx <= span; dx++) {
            for (int dz = -span; dz <= span; dz++) {
                int surface = level.m_6924_(
                        Heightmap.Types.WORLD_SURFACE_WG, top.m_123341_() + dx, top.m_123343_() + dz);
                // Layers needed to reach the ground, clamped to 1..MAX_FOUNDATION: topY 64 over a
                // surface of 60 gives 5, a surface above topY still gives 1, and deep drops stop
                // at 24.
                int depth = Math.min(Math.max(topY - surface + 1, 1), MAX_FOUNDATION);
                // Row-major index shared with depthAt; dx = dz = -span maps to cell 0.
                groundOffset[(dx + span) * side + (dz + span)] = depth;
            }
        }
    }

    /** глубина фундамента в точке (dx, dz) */
    private int depthAt(int dx, int dz) {
        // Only valid for |dx| and |dz| up to span; columns calls it only inside that square.
        int side = span * 2 + 1;
        return groundOffset[(dx + span) * side + (dz + span)];
    }

    public int radius() { return radius; }

    /** высота монумента над полом: верхний блок маяка на y = 19 */
    public static int monumentHeight() { return 19; }

    /** вся площадь: пол, ограда, монумент, ворота, пилоны, кафедры, сады */
    public void generate(BlockJob.Sink sink) {
        // columns must run first: the other passes place blocks on its floor and into its cleared
        // air, and rely on replacing its entries.
        columns(sink);
        monument(sink);
        gates(sink);
        pillars(sink);
        podiums(sink);
        gardens(sink);
    }

    /** пол, ограда со ступенями, расчистка воздуха и фундамент */
    private void columns(BlockJob.Sink sink) {
        // Every cell of the square is classified by its Euclidean distance from the centre.
        for (int x = -span; x <= span; x++) {
            for (int z = -span; z <= span; z++) {
                double d = Math.sqrt((double) x * x + (double) z * z);
                // Bands: plaza up to radius, wall in (radius, radius + 1.5], steps in (radius +
                // 1.5, radius + 2.5]; cells beyond emit nothing.
                boolean onPlaza = d <= radius;
                boolean inWall = d > radius && d <= radius + 1.5;
                boolean onSteps = d > radius + 1.5 && d <= radius + 2.5;
                // A 7-wide strip along each axis; wall cells inside it become gate openings
                // instead of wall.
                boolean gateway = Math.abs(x) <= PATH_HALF || Math.abs(z) <= PATH_HALF;
                if (onPlaza) {
                    sink.accept(x, 0, z, floorBlock(x, z, d));
                } else if (inWall && !gateway) {
                    // Wall column: kerb at floor level, wall blocks at y 1..3, top slab at y 4.
                    sink.accept(x, 0, z, KERB);
                    for (int y = 1; y <= 3; y++) {
                        sink.accept(x, y, z, WALL);
                    }
                    sink.accept(x, 4, z, CORNICE);
                    // Railings stand on every third diagonal where x + z is a multiple of 3, and
                    // lanterns on the subset where it is a multiple of 9; with radius 20, cell
                    // (18, -9) lies in the wall and gets both.
                    if (Math.floorMod(x + z, 3) == 0) {
                        sink.accept(x, 5, z, RAILING);
                        if (Math.floorMod(x + z, 9) == 0) {
                            sink.accept(x, 6, z, LANTERN);
                        }
                    }
                } else if (inWall) {
                    // проём ворот в ограде
                    sink.accept(x, 0, z, PATH);
                } else if (onSteps) {
                    // Steps form a single ring at floor level just outside the wall.
                    sink.accept(x, 0, z, stairTowardCentre(x, z));
                }
                // Plaza cells and gate openings are cleared from y 1 to CLEAR, but solid wall
                // cells only above WALL_TOP.
                if (onPlaza || inWall) {
                    for (int y = 1; y <= CLEAR; y++) {
                        // The WALL_TOP limit keeps the railing at y 5 and lantern at y 6 from
                        // being replaced by air emitted later in the same column.
                        if (!inWall || gateway || y > WALL_TOP) {
                            sink.accept(x, y, z, AIR);
                        }
                    }
                }
                // Foundation also goes under the steps, down to the depth measured for that
                // column.
                if (onPlaza || inWall || onSteps) {
                    int depth = depthAt(x, z);
                    for (int y = 1; y <= depth; y++) {
                        sink.accept(x, -y, z, FOUNDATION);
                    }
                }
            }
        }
    }

    /** узор пола на расстоянии d от центра */
    private byte floorBlock(int x, int z, double d) {
        // Innermost disk is solid kerb, which lies under the monument base.
        if (d <= 3.5) {
            return KERB;
        }
        // Between 3.5 and 5.5 comes a mosaic ring, closed by a kerb ring from 5.5 to 6.5.
        if (d <= 6.5) {
            if (d > 5.5) {
                return KERB;
            }
            // Cells within one block of an axis form four light spokes through the calm mosaic.
            boolean spoke = Math.abs(x) <= 1 || Math.abs(z) <= 1;
            return spoke ? MOSAIC_LIGHT : MOSAIC_CALM;
        }
        // Everything off the axis roads; the road branch at the end handles the rest.
        if (Math.abs(x) > PATH_HALF && Math.abs(z) > PATH_HALF) {
            // Same ring radius as pillars, so the pillars stand on this band; radius 20 gives 12.4
            // and a band from 11.2 to 13.6.
            double ring = radius * 0.62;
            if (Math.abs(d - ring) <= 1.2) {
                // Along the ring, every fourth diagonal gets calm mosaic and the rest brick.
                return Math.floorMod(x + z, 4) == 0 ? MOSAIC_CALM : PATH;
            }
            // Kerb border within one block of the plaza edge.
            if (Math.abs(d - radius) <= 1.0) {
                return KERB;
            }
            // Lamps sit on a 9-block grid, but only where the ring and edge checks above did not
            // already pick a block.
            if (x % 9 == 0 && z % 9 == 0) {
                return LAMP;
            }
            // Casts before dividing, giving alternating bands three blocks wide: d = 7.2 gives 7 /
            // 3 = 2, so PLAZA_A; d = 9.9 gives 3, so PLAZA_B.
            return ((int) d / 3 & 1) == 0 ? PLAZA_A : PLAZA_B;
        }
        // дороги по осям с бордюром по краям
        return Math.abs(x) != PATH_HALF && Math.abs(z) != PATH_HALF ? PATH : KERB;
    }

    /** ступень, поднимающаяся к центру площади */
    private byte stairTowardCentre(int x, int z) {
        // The dominant axis picks the facing, so each stair faces back toward the centre; ties
        // with |x| == |z| use the x axis.
        if (Math.abs(x) >= Math.abs(z)) {
            return x > 0 ? STAIR_W : STAIR_E;
        }
        return z > 0 ? STAIR_N : STAIR_S;
    }

    /** ступенчатое основание, стеклянный столб с ядром, навершие и шпиль */
    private void monument(BlockJob.Sink sink) {
        // Three tiers at y 1..3 shrinking from 7x7 to 3x3; the lower two have kerb edges and
        // polished centres, the top tier is all capital.
        for (int step = 0; step < 3; step++) {
            int half = 3 - step;
            for (int x = -half; x <= half; x++) {
                for (int z = -half; z <= half; z++) {
                    boolean edge = Math.abs(x) == half || Math.abs(z) == half;
                    sink.accept(x, step + 1, z, step == 2 ? CAPITAL : edge ? KERB : PLAZA_A);
                }
            }
        }
        // sx and sz take only -3 and 3, giving lanterns on the four corners of the lowest tier at
        // y 2.
        for (int sx = -3; sx <= 3; sx += 6) {
            for (int sz = -3; sz <= 3; sz += 6) {
                sink.accept(sx, 2, sz, LANTERN);
            }
        }
        // A 3x3 shaft from y 4 to 12: lamp core in the centre, pillars on the corners, glass on
        // the four edge middles.
        for (int y = 4; y <= 12; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    byte block;
                    if (x == 0 && z == 0) {
                        block = CORE;
                    } else if (x != 0 && z != 0) {
                        block = COLUMN;
                    } else {
                        block = GLASS;
                    }
                    sink.accept(x, y, z, block);
                }
            }
        }
        // A 5x5 cap at y 13: capital in the inner 3x3, slabs on the outer ring.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                if (Math.abs(x) != 2 && Math.abs(z) != 2) {
                    sink.accept(x, 13, z, CAPITAL);
                } else {
                    sink.accept(x, 13, z, CORNICE);
                }
            }
        }
        // Above the cap come the essence lamp, then spire from y 15 to 18.
        sink.accept(0, 14, 0, CROWN_LAMP);
        for (int y = 15; y <= 18; y++) {
            sink.accept(0, y, 0, SPIRE);
        }
        // The top block at y 19 is the value monumentHeight returns.
        sink.accept(0, 19, 0, CORE);
    }

    /** ворота на четырёх осях: два столба и перемычка с фонарями */
    private void gates(BlockJob.Sink sink) {
        // Gates stand on the line radius + 1, inside the wall band.
        int r = radius + 1;
        // Each pair is an outward unit direction; swapping its components gives the perpendicular
        // used for the post offsets.
        int[][] axes = {{0, -1}, {0, 1}, {-1, 0}, {1, 0}};
        for (int[] a : axes) {
            for (int side = -1; side <= 1; side += 2) {
                // For axis {0, -1} the two posts land at (±4, -r), four blocks to each side of the
                // road centre.
                int px = a[0] * r + a[1] * side * 4;
                int pz = a[1] * r + a[0] * side * 4;
                // Posts run from y 1 to 6 and replace the wall blocks, slab and any railing
                // emitted there by columns.
                for (int y = 1; y <= 6; y++) {
                    sink.accept(px, y, pz, COLUMN);
                }
                sink.accept(px, 7, pz, CAPITAL);
                sink.accept(px, 8, pz, LANTERN);
            }
            // Lintel at y 7 spans offsets -4..4: lamps over the middle three cells, capital
            // elsewhere, including the two post capitals.
            for (int off = -4; off <= 4; off++) {
                int lx = a[0] * r + a[1] * off;
                int lz = a[1] * r + a[0] * off;
                sink.accept(lx, 7, lz, Math.abs(off) <= 1 ? LAMP : CAPITAL);
                // Hanging lanterns go under the lintel at offsets ±3, at y 6.
                if (Math.abs(off) == 3) {
                    sink.accept(lx, 6, lz, HANGING);
                }
            }
        }
    }

    /** восемь пилонов с лампами на мозаичном кольце */
    private void pillars(BlockJob.Sink sink) {
        // Shares the 0.62 ring with floorBlock's mosaic band.
        double ring = radius * 0.62;
        for (int i = 0; i < 8; i++) {
            // The π/8 offset puts pillars between the axes; radius 20, i = 0 gives (11, 5), clear
            // of the road strips.
            double angle = 2 * Math.PI * i / 8.0 + Math.PI / 8;
            int px = (int) Math.round(Math.cos(angle) * ring);
            int pz = (int) Math.round(Math.sin(angle) * ring);
            // Kerb at floor level replaces the plaza block under each pillar.
            sink.accept(px, 0, pz, KERB);
            for (int y = 1; y <= 4; y++) {
                sink.accept(px, y, pz, COLUMN);
            }
            sink.accept(px, 5, pz, CAPITAL);
            sink.accept(px, 6, pz, LAMP);
        }
    }

    /** четыре кафедры по диагоналям */
    private void podiums(BlockJob.Sink sink) {
        // Centres sit on the diagonals at 0.72 of the radius; radius 20 gives 14.4 and a centre at
        // (10, 10).
        double dist = radius * 0.72;
        for (int i = 0; i < 4; i++) {
            double angle = Math.PI / 4 + Math.PI / 2 * i;
            int cx = (int) Math.round(Math.cos(angle) * dist);
            int cz = (int) Math.round(Math.sin(angle) * dist);
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    boolean edge = Math.abs(x) == 2 || Math.abs(z) == 2;
                    // Raised 5x5 deck at y 1: kerb rim, plank interior.
                    sink.accept(cx + x, 1, cz + z, edge ? KERB : PODIUM);
                }
            }
            // Posts go on all four corners at y 2, but lanterns only on two opposite corners at y
            // 3.
            sink.accept(cx - 2, 2, cz - 2, RAIL_POST);
            sink.accept(cx + 2, 2, cz + 2, RAIL_POST);
            sink.accept(cx - 2, 2, cz + 2, RAIL_POST);
            sink.accept(cx + 2, 2, cz - 2, RAIL_POST);
            sink.accept(cx - 2, 3, cz - 2, LANTERN);
            sink.accept(cx + 2, 3, cz + 2, LANTERN);
        }
    }

    /** восемь круглых садов у края площади */
    private void gardens(BlockJob.Sink sink) {
        // Smaller plazas have no gardens.
        if (radius < GARDEN_MIN_RADIUS) {
            return;
        }
        // Same angles as the pillars but further out; radius 20, i = 0 gives (16, 7) from 17 · cos
        // 22.5° and 17 · sin 22.5°.
        double dist = radius * 0.85;
        for (int i = 0; i < 8; i++) {
            double angle = 2 * Math.PI * i / 8.0 + Math.PI / 8;
            int cx = (int) Math.round(Math.cos(angle) * dist);
            int cz = (int) Math.round(Math.sin(angle) * dist);
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    double d = Math.sqrt((double) x * x + (double) z * z);
                    // Keeps a disk of 21 cells; corners such as (2, 2) at 2.83 fall outside.
                    if (d > 2.4) {
                        continue;
                    }
                    // Outer cells past 1.6, such as (2, 1), get the growth mosaic, the centre gets
                    // moss, and the rest, such as (1, 1), gets turf.
                    boolean rim = d > 1.6;
                    sink.accept(cx + x, 0, cz + z, rim ? MOSAIC_GROWTH : d < 0.6 ? MOSS : TURF);
                    if (!rim && !(d < 0.6)) {
                        // растения вразброс по дёрну
                        int pick = Math.floorMod(cx + cz + x * 3 + z * 5, 4);
                        if (pick == 0) {
                            sink.accept(cx + x, 1, cz + z, FLOWER);
                        } else if (pick == 1) {
                            sink.accept(cx + x, 1, cz + z, GRASS);
                        } else if (pick == 2) {
                            sink.accept(cx + x, 1, cz + z, MOSS_CARPET);
                        }
                    }
                }
            }
        }
    }
}
