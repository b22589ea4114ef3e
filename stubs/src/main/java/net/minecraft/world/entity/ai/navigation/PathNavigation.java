// Stand-in for Minecraft's PathNavigation: a mob's path following. No paths are ever found here,
// so the navigation is always done and moving asks fail.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public abstract class PathNavigation {
    protected PathNavigation(Mob mob, Level level) {
    }

    /** setCanFloat */
    public void m_7008_(boolean canFloat) {
    }

    /** createPath to a block: none is found without pathfinding. */
    public Path m_7864_(BlockPos pos, int accuracy) {
        return null;
    }

    /** moveTo along a path: without paths there is nothing to follow. */
    public boolean m_26536_(Path path, double speed) {
        return false;
    }

    /** moveTo a point */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_7864_(new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)), 1), speed);
    }

    /** isDone */
    public boolean m_26571_() {
        return true;
    }

    /** isInProgress */
    public boolean m_26572_() {
        return !m_26571_();
    }

    /** stop */
    public void m_26573_() {
    }

    /** tick */
    public void m_7638_() {
    }
}
