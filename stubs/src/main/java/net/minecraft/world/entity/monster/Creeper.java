// Stand-in for Minecraft's Creeper: keeps its swell direction and fuse; it never explodes here.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int swellDir = -1;
    private int swell;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    /** setSwellDir: 1 lights the fuse, -1 lets it go out. */
    public void m_32283_(int dir) {
        this.swellDir = dir;
    }

    @Override
    public void m_8119_() {
        if (m_6084_()) swell = Math.max(0, Math.min(30, swell + swellDir));
        super.m_8119_();
    }
}
