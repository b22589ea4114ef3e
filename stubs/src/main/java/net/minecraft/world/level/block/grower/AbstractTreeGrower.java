// Stand-in for Minecraft's AbstractTreeGrower: picks a configured tree feature and places it in place of a sapling.
package net.minecraft.world.level.block.grower;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class AbstractTreeGrower {
    /** getConfiguredFeature: the tree to grow, or null for none. */
    @Nullable
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> m_213888_(RandomSource random, boolean hasFlowers);

    /** growTree: clears the sapling and places the tree; puts the sapling back if the tree does not fit. */
    public boolean m_213817_(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state,
                             RandomSource random) {
        // Minecraft checks for nearby flowers instead of passing false.
        ResourceKey<ConfiguredFeature<?, ?>> key = m_213888_(random, false);
        if (key == null) return false;
        Holder<ConfiguredFeature<?, ?>> holder =
                level.m_9598_().m_175515_(Registries.f_256911_).m_203636_(key).orElse(null);
        if (holder == null) return false;
        // Minecraft clears to the block of the fluid there, not always air.
        BlockState air = Blocks.f_50016_.m_49966_();
        level.m_7731_(pos, air, 4);
        if (holder.m_203334_().m_224953_(level, generator, random, pos)) return true;
        level.m_7731_(pos, state, 4);
        return false;
    }
}
