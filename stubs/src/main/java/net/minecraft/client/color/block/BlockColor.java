// Stand-in for Minecraft's BlockColor: the tint of a block's quads by tint index.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface BlockColor {
    /** getColor (the level is Minecraft's BlockAndTintGetter; BlockGetter here). */
    int m_92566_(BlockState state, @Nullable BlockGetter level, @Nullable BlockPos pos, int tintIndex);
}
