package com.valvomex.piglinresonance.world;

import com.mojang.serialization.Codec;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** A small ruined shrine: a weathered rift-stone floor, corner pillar
 * stumps, and a loot chest. */
public class ResonatorRuinFeature extends Feature<NoneFeatureConfiguration> {
    public static final ResourceLocation LOOT =
            PiglinResonance.id("chests/resonator_ruin");

    public ResonatorRuinFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource random = ctx.m_225041_();
        BlockPos origin = ctx.m_159777_();

        // Anchor on solid terrain — at least 7 of the 9 sampled blocks
        // below the footprint must be non-air.
        int solid = 0;
        // Samples a 3x3 grid at offsets -3, 0 and 3 on x and z, one block below the origin.
        for (int dx = -3; dx <= 3; dx += 3) {
            for (int dz = -3; dz <= 3; dz += 3) {
                if (!level.m_8055_(origin.m_7918_(dx, -1, dz)).m_60795_()) {
                    solid++;
                }
            }
        }
        // Placement is refused when more than two of the nine samples are air.
        if (solid < 7) {
            return false;
        }

        BlockState bricks = WorldBlocks.RIFT_STONE_BRICKS.get().m_49966_();
        BlockState cobble = WorldBlocks.COBBLED_RIFT_STONE.get().m_49966_();
        BlockState polished = WorldBlocks.POLISHED_RIFT_STONE.get().m_49966_();

        // The weathered floor — roughly a 7x7 slab, a few pieces gone.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                // Each tile has an 18% chance to be skipped. A skipped tile gets no floor and its
                // space above is not cleared.
                if (random.m_188501_() < 0.18F) {
                    continue; // missing chunks
                }
                // A 25% chance of cobble overrides the choice. Otherwise the centre cross, where
                // |dx|+|dz| <= 1, is polished and everything else is bricks.
                BlockState floor = random.m_188501_() < 0.25F
                        ? cobble
                        : (Math.abs(dx) + Math.abs(dz) <= 1 ? polished : bricks);
                level.m_7731_(origin.m_7918_(dx, -1, dz), floor, 2);
                // Clear the three blocks above the floor tile.
                for (int dy = 0; dy < 3; dy++) {
                    BlockPos p = origin.m_7918_(dx, dy, dz);
                    if (!level.m_8055_(p).m_60795_()) {
                        // Flag 2 sends the change to clients without neighbour updates, which is
                        // the usual setting during worldgen.
                        level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2); // air
                    }
                }
            }
        }

        // Corner pillar stumps of varying height.
        BlockState pillar = WorldBlocks.RIFT_STONE_PILLAR.get().m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Y);
        int[][] corners = {{-3, -3}, {3, -3}, {-3, 3}, {3, 3}};
        for (int[] c : corners) {
            // A height of 0 leaves that corner with no stump and no capital.
            int h = random.m_188503_(4); // 0..3 blocks of stump
            for (int dy = 0; dy < h; dy++) {
                level.m_7731_(origin.m_7918_(c[0], dy, c[1]), pillar, 2);
            }
            if (h > 0 && random.m_188499_()) {
                // chiseled capital on top of the stump
                level.m_7731_(origin.m_7918_(c[0], h, c[1]),
                        WorldBlocks.CHISELED_RIFT_STONE.get().m_49966_(), 2);
            }
        }

        // A veined block in the rubble — 60% of the time.
        if (random.m_188501_() < 0.6F) {
            // This block sits inside the cleared space and can replace nothing but air.
            level.m_7731_(origin.m_7918_(0, 0, -2),
                    WorldBlocks.VEINED_RIFT_STONE.get().m_49966_(), 2);
        }

        // The loot chest, near the centre.
        BlockPos chestPos = origin.m_7918_(random.m_188503_(3) - 1, 0, random.m_188503_(3) - 1);
        // The chest can end up on any of the centre 3x3 spots, which may overwrite the veined
        // block at (0,0,-2) only if that offset were in range. It never is, since z stays within
        // -1..1.
        level.m_7731_(chestPos, Blocks.f_50087_.m_49966_()
                .m_61124_(ChestBlock.f_51478_,
                        Direction.Plane.HORIZONTAL.m_235690_(random)), 2);
        // The loot table is attached to the chest, and the loot itself is generated when a player
        // first opens it.
        RandomizableContainerBlockEntity
                .m_222766_(level, random, chestPos, LOOT);
        return true;
    }
}
