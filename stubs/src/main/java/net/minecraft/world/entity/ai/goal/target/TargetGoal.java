// Stand-in for Minecraft's TargetGoal: a goal that picks the mob's target and keeps it while the
// target stays alive, attackable and within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected LivingEntity targetMob;

    public TargetGoal(Mob mob, boolean mustSee) {
        // mustSee is dropped here; Minecraft gives up on a target that stays unseen too long.
        this.mob = mob;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        AttributeInstance range = mob.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }

    /** whether the entity may be this mob's target at all */
    protected boolean canTarget(LivingEntity target) {
        if (target == null || target == mob || !target.m_6084_()) return false;
        if (target instanceof Player p && (p.m_5833_() || p.m_7500_() || p.m_20147_())) return false;
        return mob.m_20280_(target) <= m_7623_() * m_7623_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        if (!canTarget(target)) return false;
        mob.m_6710_(target);
        return true;
    }

    @Override
    public void m_8041_() {
        mob.m_6710_(null);
        targetMob = null;
    }
}
