// Stand-in for Minecraft's RangedAttackGoal: while the target is within the attack radius the mob
// shoots at it every minInterval..maxInterval ticks (no walking toward it here).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    private LivingEntity target;
    private int attackTime = -1;

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackInterval, float attackRadius) {
        this(mob, speedModifier, attackInterval, attackInterval, attackRadius);
    }

    public RangedAttackGoal(RangedAttackMob mob, double speedModifier, int attackIntervalMin, int attackIntervalMax,
                            float attackRadius) {
        if (!(mob instanceof LivingEntity)) {
            throw new IllegalArgumentException("RangedAttackGoal only works for a RangedAttackMob");
        }
        this.rangedAttackMob = mob;
        this.mob = (Mob) mob;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        target = t;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // Minecraft also keeps the goal running while the target lives and a path is still being
        // followed.
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        target = null;
        attackTime = -1;
    }

    @Override
    public void m_8037_() {
        if (target == null) return;
        double dist = mob.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        double dx = target.m_20185_() - mob.m_20185_();
        double dz = target.m_20189_() - mob.m_20189_();
        mob.f_20885_ = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        float radiusSqr = attackRadius * attackRadius;
        // Minecraft fires whatever the distance, but only with line of sight, and otherwise waits
        // a fresh interval; here sight is ignored, and a target outside the radius is retried
        // every tick.
        if (--attackTime == 0) {
            if (dist > radiusSqr) {
                attackTime = 1;
                return;
            }
            float f = (float) Math.sqrt(dist) / attackRadius;
            rangedAttackMob.m_6504_(target, Math.max(0.1F, Math.min(f, 1.0F)));
            attackTime = (int) Math.floor(f * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        } else if (attackTime < 0) {
            float f = (float) Math.sqrt(dist) / attackRadius;
            attackTime = (int) Math.floor(f * (attackIntervalMax - attackIntervalMin) + attackIntervalMin);
        }
    }
}
