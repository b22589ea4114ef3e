// Stand-in for Minecraft's LakeFeature: a basin of fluid with air above it, carved from a few overlapping blobs inside a 16x8x16 box.
package net.minecraft.world.level.levelgen.feature;

import com.google.gson.JsonObject;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;
import net.minecraft.world.level.levelgen.feature.configurations.TreeConfiguration;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public class LakeFeature extends Feature<LakeFeature.Configuration> {
    /** The box: 16 wide on x and z, 8 high; its lower 4 layers hold the fluid, the upper 4 are carved to air. */
    private static final int WIDTH = 16;
    private static final int HEIGHT = 8;
    private static final int SURFACE = 4;

    public LakeFeature() {
        // No codec is passed here, unlike Minecraft, whose features each take one; readConfig
        // reads the JSON instead.
        super(null);
    }

    @Override
    Configuration readConfig(JsonObject config) {
        return new Configuration(TreeConfiguration.provided(config.getAsJsonObject("fluid")),
                TreeConfiguration.provided(config.getAsJsonObject("barrier")));
    }

    /**
     * place: the box's lowest corner is the origin moved down by 4. Nothing is placed where the
     * basin would open to air or another fluid at its sides or floor below the surface, or to any
     * fluid above it; otherwise the lake's cells below the surface get the fluid, those above get
     * air, and non-solid blocks beside the fluid become the barrier.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<Configuration> context) {
        WorldGenLevel level = context.m_159774_();
        BlockPos corner = context.m_159777_().m_6625_(SURFACE);
        Configuration config = context.m_159778_();
        if (corner.m_123342_() <= level.m_141937_() + SURFACE) return false;
        boolean[] lake = shape(context.m_225041_());
        Fluid fluid = config.fluid.m_60819_().m_76152_();

        for (int x = 0; x < WIDTH; x++) {
            for (int z = 0; z < WIDTH; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    if (!edge(lake, x, y, z)) continue;
                    BlockState there = level.m_8055_(corner.m_7918_(x, y, z));
                    FluidState wet = there.m_60819_();
                    boolean open = y < SURFACE
                            ? there.m_60795_() || !wet.m_76178_() && !wet.m_76152_().m_6212_(fluid)
                            : !wet.m_76178_();
                    if (open) return false;
                }
            }
        }

        for (int x = 0; x < WIDTH; x++) {
            for (int z = 0; z < WIDTH; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    if (!lake[index(x, y, z)]) continue;
                    level.m_7731_(corner.m_7918_(x, y, z), y < SURFACE ? config.fluid : Blocks.f_50016_.m_49966_(), 2);
                }
            }
        }

        if (!config.barrier.m_60795_()) {
            for (int x = 0; x < WIDTH; x++) {
                for (int z = 0; z < WIDTH; z++) {
                    for (int y = 0; y < SURFACE; y++) {
                        if (!edge(lake, x, y, z)) continue;
                        BlockPos p = corner.m_7918_(x, y, z);
                        BlockState there = level.m_8055_(p);
                        if (!there.m_280296_() && there.m_60819_().m_76178_()) level.m_7731_(p, config.barrier, 2);
                    }
                }
            }
        }
        // Water is never frozen over here, unlike Minecraft, which turns the surface layer to ice
        // where the biome freezes.
        return true;
    }

    /**
     * The lake's cells: the union of 4 to 7 ellipsoids, each centred near the surface layer. Cells
     * stay one block in from the box's sides, floor and top, so every cell next to the lake is in the box.
     */
    private static boolean[] shape(RandomSource random) {
        boolean[] lake = new boolean[WIDTH * WIDTH * HEIGHT];
        int blobs = 4 + random.m_188503_(4);
        for (int i = 0; i < blobs; i++) {
            double rx = 2.0 + random.m_188500_() * 3.0;
            double ry = 1.5 + random.m_188500_() * 1.5;
            double rz = 2.0 + random.m_188500_() * 3.0;
            double cx = 1.0 + rx + random.m_188500_() * (WIDTH - 2.0 - 2.0 * rx);
            double cy = 2.0 + random.m_188500_() * 2.0;
            double cz = 1.0 + rz + random.m_188500_() * (WIDTH - 2.0 - 2.0 * rz);
            for (int x = 1; x < WIDTH - 1; x++) {
                for (int z = 1; z < WIDTH - 1; z++) {
                    for (int y = 1; y < HEIGHT - 1; y++) {
                        double dx = (x - cx) / rx;
                        double dy = (y - cy) / ry;
                        double dz = (z - cz) / rz;
                        if (dx * dx + dy * dy + dz * dz < 1.0) lake[index(x, y, z)] = true;
                    }
                }
            }
        }
        return lake;
    }

    /** A cell outside the lake with a lake cell on one of its six sides. */
    private static boolean edge(boolean[] lake, int x, int y, int z) {
        if (lake[index(x, y, z)]) return false;
        for (Direction d : Direction.values()) {
            int nx = x + d.m_122429_();
            int ny = y + d.m_122430_();
            int nz = z + d.m_122431_();
            if (nx < 0 || ny < 0 || nz < 0 || nx >= WIDTH || ny >= HEIGHT || nz >= WIDTH) continue;
            if (lake[index(nx, ny, nz)]) return true;
        }
        return false;
    }

    private static int index(int x, int y, int z) {
        return (x * WIDTH + z) * HEIGHT + y;
    }

    /** The lake's settings: the fluid's block state and the barrier's (air for none). */
    public static class Configuration implements FeatureConfiguration {
        public final BlockState fluid;
        public final BlockState barrier;

        public Configuration(BlockState fluid, BlockState barrier) {
            this.fluid = fluid;
            this.barrier = barrier;
        }
    }
}
