// Stand-in for Patchouli's IStateMatcher: decides whether the block found at a pattern cell fits that cell.
package vazkii.patchouli.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IStateMatcher {

    /** Whether {@code state}, found at {@code pos} in the level, fits. */
    boolean matches(Level level, BlockPos pos, BlockState state);
}
