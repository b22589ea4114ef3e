/*
 * Places a round shrine at the feature origin, but only after a sparse ground probe finds the site
 * mostly solid. The steps run in a fixed order. First it lays a graded stone floor one block down,
 * clearing five layers of air above it and backfilling short gaps below. Then it raises four
 * pillars of random height, each capped with echolite and an upward cluster, and finally sets the
 * altar at the origin. It returns true only when it builds.
 */
package com.valvomex.piglinresonance.world;

import com.mojang.serialization.Codec;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * A rift shrine: a round floor, four pillars topped with echolite and a
 * cluster, and a Rift Altar in the middle. Pillar heights vary randomly.
 */
public class RiftShrineFeature extends Feature<NoneFeatureConfiguration> {

    private static final int RADIUS = 5;

    public RiftShrineFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rng = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // Only place on reasonably solid ground.
        int solidPoints = 0;
        // Steps by RADIUS, so x and z each take -5, 0 and 5: a 3 by 3 grid of nine probes one
        // block below the origin.
        for (int x = -RADIUS; x <= RADIUS; x += RADIUS) {
            for (int z = -RADIUS; z <= RADIUS; z += RADIUS) {
                BlockPos probe = origin.m_7918_(x, -1, z);
                if (!level.m_8055_(probe).m_60795_()) {
                    solidPoints++;
                }
            }
        }
        // Needs eight of the nine probes non-air, so at most one probe may hit air; with two,
        // nothing is placed.
        if (solidPoints < 8) {
            return false;
        }

        BlockState floorA = WorldBlocks.POLISHED_RIFT_STONE.get().m_49966_();
        BlockState floorB = WorldBlocks.RIFT_STONE_BRICKS.get().m_49966_();
        BlockState floorC = WorldBlocks.VEINED_RIFT_STONE.get().m_49966_();

        for (int x = -RADIUS; x <= RADIUS; x++) {
            for (int z = -RADIUS; z <= RADIUS; z++) {
                double dist = Math.sqrt(x * x + z * z);
                // Keeps cells within 5.4 of the center: (5,2) at about 5.39 is kept, while (4,4)
                // at about 5.66 is skipped.
                if (dist > RADIUS + 0.4) {
                    continue;
                }
                // Three rings by distance: bricks beyond 4.2, veined stone below 1.5 and polished
                // stone between. For example, (1,1) at about 1.41 is veined, and the pillar cells
                // (3,3) at about 4.24 fall in the brick ring.
                BlockState floor = dist > 4.2 ? floorB
                        : dist < 1.5 ? floorC : floorA;
                level.m_7731_(origin.m_7918_(x, -1, z), floor, 2);
                // clear the volume above the footprint
                for (int y = 0; y < 5; y++) {
                    level.m_7731_(origin.m_7918_(x, y, z), Blocks.f_50016_.m_49966_(), 2);
                }
                // keep the footprint grounded
                for (int depth = 2; depth < 6; depth++) {
                    BlockPos below = origin.m_7918_(x, -depth, z);
                    if (level.m_8055_(below).m_60795_()) {
                        level.m_7731_(below, WorldBlocks.ABYSSAL_RIFT_STONE.get().m_49966_(), 2);
                    } else {
                        break;
                    }
                }
            }
        }

        // Four pillars at the corners.
        BlockState pillar = WorldBlocks.RIFT_STONE_PILLAR.get().m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        BlockState cluster = WorldBlocks.ECHOLITE_CLUSTER.get().m_49966_()
                .m_61124_(AmethystClusterBlock.f_152006_, Direction.UP);
        int[][] pillarSpots = {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}};
        for (int[] spot : pillarSpots) {
            // Height is 3 or 4, so the echolite sits at y 3 or 4 and the cluster at 4 or 5; at
            // height 4 the cluster is above the cleared layers.
            int height = 3 + rng.m_188503_(2);
            for (int y = 0; y < height; y++) {
                level.m_7731_(origin.m_7918_(spot[0], y, spot[1]), pillar, 2);
            }
            level.m_7731_(origin.m_7918_(spot[0], height, spot[1]),
                    WorldBlocks.ECHOLITE_BLOCK.get().m_49966_(), 2);
            level.m_7731_(origin.m_7918_(spot[0], height + 1, spot[1]), cluster, 2);
        }

        // Central altar.
        level.m_7731_(origin, WorldBlocks.RIFT_ALTAR.get().m_49966_(), 2);
        return true;
    }
}
