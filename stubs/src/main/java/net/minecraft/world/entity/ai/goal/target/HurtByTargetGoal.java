// Stand-in for Minecraft's HurtByTargetGoal: targets whoever last hurt the mob, optionally
// rallying nearby mobs of the same kind.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private boolean alertSameType;
    private int timestamp;
    private Class<?>[] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        // Minecraft also refuses a player attacker while the universalAnger game rule is on; this
        // stub checks no game rule.
        if (mob.m_21213_() == timestamp || attacker == null) return false;
        for (Class<?> c : toIgnoreDamage) {
            if (c.isAssignableFrom(attacker.getClass())) return false;
        }
        return canTarget(attacker);
    }

    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void m_8056_() {
        LivingEntity attacker = mob.m_21188_();
        mob.m_6710_(attacker);
        targetMob = attacker;
        timestamp = mob.m_21213_();
        if (alertSameType) alertOthers(attacker);
    }

    private void alertOthers(LivingEntity attacker) {
        double range = m_7623_();
        AABB box = new AABB(mob.m_20185_() - range, mob.m_20186_() - 10.0, mob.m_20189_() - range,
                mob.m_20185_() + range, mob.m_20186_() + 10.0, mob.m_20189_() + range);
        for (Mob other : mob.m_9236_().m_6443_(mob.getClass(), box, m -> m != mob)) {
            // Minecraft also skips mobs allied with the attacker; this stub does not check
            // alliance.
            if (other.m_5448_() != null || attacker == null) continue;
            boolean ignored = false;
            for (Class<?> c : toIgnoreAlert) {
                if (c == other.getClass()) ignored = true;
            }
            if (!ignored) other.m_6710_(attacker);
        }
    }
}
