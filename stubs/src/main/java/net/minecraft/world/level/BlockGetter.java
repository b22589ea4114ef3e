// Stand-in for Minecraft's BlockGetter: read access to block states, fluids and block entities by position.
package net.minecraft.world.level;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public interface BlockGetter {
    /** getBlockEntity */
    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    FluidState m_6425_(BlockPos pos);

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight (exclusive) */
    int m_151558_();

    /** clip: the first block or fluid the ray meets, or a miss at its end */
    default BlockHitResult m_45547_(ClipContext context) {
        return ClipContext.clip(this, context);
    }
}
