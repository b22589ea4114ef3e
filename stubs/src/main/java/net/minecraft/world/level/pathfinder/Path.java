// Stand-in for Minecraft's Path: a list of nodes towards a target, walked one node at a time (no pathfinding here).
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    /** advance */
    public void m_77374_() {
        nextNodeIndex++;
    }

    /** isDone */
    public boolean m_77392_() {
        return nextNodeIndex >= nodes.size();
    }

    /** getTarget */
    public BlockPos m_77406_() {
        return target;
    }

    /** canReach */
    public boolean m_77403_() {
        return reached;
    }
}
