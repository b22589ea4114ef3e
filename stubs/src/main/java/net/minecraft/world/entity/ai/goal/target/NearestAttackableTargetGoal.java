// Stand-in for Minecraft's NearestAttackableTargetGoal: every so often targets the nearest entity
// of a class within follow range that passes the goal's test.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final Predicate<LivingEntity> selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> selector) {
        this(mob, targetType, 10, mustSee, false, selector);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, Predicate<LivingEntity> selector) {
        // mustReach is dropped here, whereas Minecraft then demands a path to the target.
        super(mob, mustSee);
        this.targetType = targetType;
        this.randomInterval = randomInterval;
        this.selector = selector;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        // Minecraft halves the interval, rounding up, before rolling; here it is used as given, so
        // 10 gives a 1-in-10 chance per call.
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        double range = m_7623_();
        AABB box = new AABB(mob.m_20185_() - range, mob.m_20186_() - 4.0, mob.m_20189_() - range,
                mob.m_20185_() + range, mob.m_20186_() + 4.0, mob.m_20189_() + range);
        target = null;
        double best = Double.MAX_VALUE;
        for (T candidate : mob.m_9236_().m_6443_(targetType, box, e -> true)) {
            if (!canTarget(candidate) || selector != null && !selector.test(candidate)) continue;
            double d = mob.m_20280_(candidate);
            if (d < best) {
                best = d;
                target = candidate;
            }
        }
        return target != null;
    }

    @Override
    public void m_8056_() {
        mob.m_6710_(target);
    }
}
