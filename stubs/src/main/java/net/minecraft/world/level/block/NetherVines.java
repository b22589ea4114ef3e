// Stand-in for Minecraft's NetherVines: shared growth rules of the nether vines.
package net.minecraft.world.level.block;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public final class NetherVines {
    private static final double BONEMEAL_GROW_PROBABILITY_DECREASE_RATE = 0.826;

    private NetherVines() {
    }

    /** isValidGrowthState: vines grow only into air. */
    public static boolean m_54963_(BlockState state) {
        return state.m_60795_();
    }

    /** getBlocksToGrowWhenBonemealed: each further block is less likely than the one before. */
    public static int m_221803_(RandomSource random) {
        double chance = 1.0;
        int blocks = 0;
        while (random.m_188500_() < chance) {
            chance *= BONEMEAL_GROW_PROBABILITY_DECREASE_RATE;
            blocks++;
        }
        return blocks;
    }
}
