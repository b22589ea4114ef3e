// Stand-in for Forge's FluidInteractionRegistry: which block a fluid turns into next to another fluid type, applied to the level.
package net.minecraftforge.fluids;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public final class FluidInteractionRegistry {
    private static final Map<FluidType, List<InteractionInformation>> INTERACTIONS = new HashMap<>();

    private FluidInteractionRegistry() {
    }

    /** Registers what the source fluid type becomes next to the interaction's adjacent type. */
    public static synchronized void addInteraction(FluidType source, InteractionInformation interaction) {
        INTERACTIONS.computeIfAbsent(source, type -> new ArrayList<>()).add(interaction);
    }

    /**
     * If the fluid at pos touches (sideways or from above) a fluid it has an interaction with,
     * the position becomes the interaction's block; true if that happened.
     */
    public static boolean canInteract(Level level, BlockPos pos) {
        FluidState state = level.m_6425_(pos);
        if (state.m_76178_()) return false;
        List<InteractionInformation> list = INTERACTIONS.get(state.m_76152_().getFluidType());
        if (list == null) return false;
        for (InteractionInformation info : list) {
            for (Direction direction : Direction.values()) {
                if (direction == Direction.UP) continue;
                FluidState neighbour = level.m_6425_(pos.m_121945_(direction.m_122424_()));
                if (!neighbour.m_76178_() && neighbour.m_76152_().getFluidType() == info.adjacent) {
                    // This stub only sets the block; Forge's default also fires the
                    // fluid-place-block event and plays the fizz effect.
                    level.m_7731_(pos, info.result.apply(state), 3);
                    return true;
                }
            }
        }
        return false;
    }

    /** The adjacent fluid type and the block the source fluid becomes (depending on its state). */
    public static final class InteractionInformation {
        private final FluidType adjacent;
        private final Function<FluidState, BlockState> result;

        public InteractionInformation(FluidType adjacent, Function<FluidState, BlockState> result) {
            this.adjacent = adjacent;
            this.result = result;
        }
    }
}
