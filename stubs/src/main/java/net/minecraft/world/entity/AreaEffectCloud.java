// Stand-in for Minecraft's AreaEffectCloud: a shrinking or growing circle that, after a wait,
// gives its effects to living entities inside it every 20 ticks until its duration runs out.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Imitates the game's lingering effect cloud: after its wait it grows or shrinks by radiusPerTick,
 * and every 5 ticks it gives copies of its effects to living entities inside the radius. It does
 * not check whether an entity can be affected by potions, which the game does.
 */
public class AreaEffectCloud extends Entity {
    private final List<MobEffectInstance> effects = new ArrayList<>();
    private final Map<Entity, Integer> victims = new HashMap<>();
    private float radius = 3.0F;
    private float radiusPerTick;
    private int duration = 600;
    private int waitTime = 20;
    private int reapplicationDelay = 20;
    private UUID ownerUUID;

    public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public AreaEffectCloud(Level level, double x, double y, double z) {
        this(EntityType.f_20476_, level);
        m_6034_(x, y, z);
    }

    /** setRadius */
    public void m_19712_(float radius) {
        this.radius = radius;
    }

    /** addEffect */
    public void m_19716_(MobEffectInstance effect) {
        effects.add(effect);
    }

    /** setOwner */
    public void m_19718_(LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** setParticle */
    public void m_19724_(ParticleOptions particle) {
    }

    /** setDuration */
    public void m_19734_(int duration) {
        this.duration = duration;
    }

    /** setRadiusPerTick */
    public void m_19738_(float radiusPerTick) {
        this.radiusPerTick = radiusPerTick;
    }

    /** setWaitTime */
    public void m_19740_(int waitTime) {
        this.waitTime = waitTime;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().m_5776_()) return;
        if (f_19797_ >= waitTime + duration) {
            m_146870_();
            return;
        }
        boolean waiting = f_19797_ < waitTime;
        if (radiusPerTick != 0.0F && !waiting) {
            radius += radiusPerTick;
            if (radius < 0.5F) {
                m_146870_();
                return;
            }
        }
        if (waiting || f_19797_ % 5 != 0) return;
        victims.entrySet().removeIf(e -> f_19797_ >= e.getValue());
        AABB box = new AABB(m_20185_() - radius, m_20186_() - 0.5, m_20189_() - radius,
                m_20185_() + radius, m_20186_() + 3.0, m_20189_() + radius);
        for (LivingEntity living : m_9236_().m_6443_(LivingEntity.class, box, e -> true)) {
            if (victims.containsKey(living)) continue;
            double dx = living.m_20185_() - m_20185_();
            double dz = living.m_20189_() - m_20189_();
            if (dx * dx + dz * dz > radius * radius) continue;
            victims.put(living, f_19797_ + reapplicationDelay);
            for (MobEffectInstance effect : effects) {
                living.m_147207_(new MobEffectInstance(effect), this);
            }
        }
    }

    /**
     * Unlike the game, which also saves the effect list, particle and reapplication delay, only
     * the age, duration, wait, radius, growth and owner are kept here, so a reloaded cloud has no
     * effects.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        f_19797_ = tag.m_128451_("Age");
        duration = tag.m_128451_("Duration");
        waitTime = tag.m_128451_("WaitTime");
        radius = tag.m_128457_("Radius");
        radiusPerTick = tag.m_128457_("RadiusPerTick");
        if (tag.m_128403_("Owner")) ownerUUID = tag.m_128342_("Owner");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", f_19797_);
        tag.m_128405_("Duration", duration);
        tag.m_128405_("WaitTime", waitTime);
        tag.m_128350_("Radius", radius);
        tag.m_128350_("RadiusPerTick", radiusPerTick);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
    }
}
