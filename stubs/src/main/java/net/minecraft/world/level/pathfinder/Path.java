// Stand-in for Minecraft's Path: a list of nodes towards a target, walked one node at a time (no pathfinding here).
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    /**
     * Discards every argument, unlike the game.
     */
    public Path(List<Node> nodes, BlockPos target, boolean reached) {
    }
}
