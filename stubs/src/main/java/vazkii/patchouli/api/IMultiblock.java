// Stand-in for Patchouli's IMultiblock: a block pattern that can be checked against the level around a centre.
package vazkii.patchouli.api;

import com.mojang.datafixers.util.Pair;

import java.util.Collection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Rotation;

public interface IMultiblock {

    /** Marks the pattern as the same under every quarter turn; returns this multiblock. */
    IMultiblock setSymmetrical(boolean symmetrical);

    /** Whether every cell of the pattern, turned by {@code rotation} round {@code center}, matches the level. */
    boolean validate(Level level, BlockPos center, Rotation rotation);

    /**
     * The pattern laid out in the world: the world position of the pattern's first corner, and one
     * result per cell (its world position, character and matcher).
     */
    Pair<BlockPos, Collection<SimulateResult>> simulate(Level level, BlockPos anchor, Rotation rotation,
                                                       boolean forView);

    /** One pattern cell placed in the world. */
    interface SimulateResult {

        BlockPos getWorldPosition();

        /** The pattern character of the cell. */
        Character getCharacter();

        /** Whether the block now at the world position matches the cell. */
        boolean test(Level level, Rotation rotation);
    }
}
