// Stand-in for Minecraft's Heightmap: the heightmap kinds and which block states each one counts.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG(Types::notAir),
        WORLD_SURFACE(Types::notAir),
        MOTION_BLOCKING(s -> blocksMotion(s) || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (blocksMotion(s) || !s.m_60819_().m_76178_())
                && !(s.m_60734_() instanceof LeavesBlock));

        private final Predicate<BlockState> isOpaque;

        Types(Predicate<BlockState> isOpaque) {
            this.isOpaque = isOpaque;
        }

        /** isOpaque: the states this heightmap stops at */
        public Predicate<BlockState> m_64299_() {
            return isOpaque;
        }

        private static boolean notAir(BlockState s) {
            return !s.m_60795_();
        }

        /** blocksMotion: the state is solid (liquids, plants and other see-through blocks are not). */
        private static boolean blocksMotion(BlockState s) {
            return s.m_280296_();
        }
    }
}
