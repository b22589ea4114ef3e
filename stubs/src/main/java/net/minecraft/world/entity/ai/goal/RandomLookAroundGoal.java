// Stand-in for Minecraft's RandomLookAroundGoal: now and then the mob turns its head somewhere.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    private final Mob mob;
    private float targetYaw;
    private int lookTime;

    public RandomLookAroundGoal(Mob mob) {
        this.mob = mob;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return mob.m_217043_().m_188501_() < 0.02F;
    }

    @Override
    public boolean m_8045_() {
        return lookTime >= 0;
    }

    @Override
    public void m_8056_() {
        targetYaw = mob.m_217043_().m_188501_() * 360.0F - 180.0F;
        lookTime = 20 + mob.m_217043_().m_188503_(20);
    }

    @Override
    public void m_8037_() {
        --lookTime;
        // Set outright here; Minecraft aims the look control in a random horizontal direction, so
        // the head turns there gradually.
        mob.f_20885_ = targetYaw;
    }
}
