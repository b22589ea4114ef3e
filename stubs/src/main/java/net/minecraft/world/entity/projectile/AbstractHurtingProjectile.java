// Stand-in for Minecraft's AbstractHurtingProjectile: a fireball-like projectile pushed by a
// constant power each tick; it hits the first entity or solid block along its motion, and a hit
// from an entity turns it around and makes that entity its owner.
package net.minecraft.world.entity.projectile;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Fireball-style projectile stub. Setup, power normalising, inertia and turning back when hurt
 * follow Minecraft, while hit detection is approximated and nothing burns or leaves particles.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    /** xPower */
    public double f_36813_;
    /** yPower */
    public double f_36814_;
    /** zPower */
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y,
                                     double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        setPower(dx, dy, dz);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter,
                                     double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        m_5602_(shooter);
        m_146922_(shooter.m_146908_());
        m_146926_(shooter.m_146909_());
    }

    private void setPower(double dx, double dy, double dz) {
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length != 0.0) {
            f_36813_ = dx / length * 0.1;
            f_36814_ = dy / length * 0.1;
            f_36815_ = dz / length * 0.1;
        }
    }

    @Override
    public void m_8119_() {
        Entity owner = m_19749_();
        if (!m_9236_().m_5776_() && owner != null && owner.m_213877_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        // Minecraft's tick also sets the projectile on fire when shouldBurn is true and spawns the
        // trail particle each tick; this stub does neither, so overriding those two hooks changes
        // nothing here.
        HitResult hit = hitOnMove();
        if (hit != null) m_6532_(hit);
        Vec3 motion = m_20184_();
        double nx = m_20185_() + motion.f_82479_;
        double ny = m_20186_() + motion.f_82480_;
        double nz = m_20189_() + motion.f_82481_;
        float inertia = m_20069_() ? 0.8F : 0.95F;
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        m_6034_(nx, ny, nz);
    }

    /** The first thing along this tick's motion: the nearest hittable entity before any solid block. */
    private HitResult hitOnMove() {
        Vec3 from = m_20182_().m_82520_(0.0, m_20206_() / 2.0, 0.0);
        Vec3 motion = m_20184_();
        double length = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82480_ * motion.f_82480_
                + motion.f_82481_ * motion.f_82481_);
        double blockT = 1.0;
        BlockHitResult blockHit = null;
        // Minecraft clips an exact ray against block collision shapes. This stub samples points
        // about a quarter block apart, counts any non-air block without fluid as solid and always
        // reports the UP face.
        int steps = Math.max(1, (int) Math.ceil(length / 0.25));
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            double px = from.f_82479_ + motion.f_82479_ * t;
            double py = from.f_82480_ + motion.f_82480_ * t;
            double pz = from.f_82481_ + motion.f_82481_ * t;
            BlockPos pos = new BlockPos((int) Math.floor(px), (int) Math.floor(py), (int) Math.floor(pz));
            BlockState state = m_9236_().m_8055_(pos);
            if (!state.m_60795_() && state.m_60819_().m_76178_()) {
                blockT = t;
                blockHit = new BlockHitResult(new Vec3(px, py, pz), Direction.UP, pos, false);
                break;
            }
        }
        double reach = length * blockT;
        AABB sweep = new AABB(Math.min(from.f_82479_, from.f_82479_ + motion.f_82479_) - 2.0,
                Math.min(from.f_82480_, from.f_82480_ + motion.f_82480_) - 3.0,
                Math.min(from.f_82481_, from.f_82481_ + motion.f_82481_) - 2.0,
                Math.max(from.f_82479_, from.f_82479_ + motion.f_82479_) + 2.0,
                Math.max(from.f_82480_, from.f_82480_ + motion.f_82480_) + 2.0,
                Math.max(from.f_82481_, from.f_82481_ + motion.f_82481_) + 2.0);
        List<Entity> candidates = m_9236_().m_6443_(Entity.class, sweep, e -> e != this && m_5603_(e));
        Entity best = null;
        double bestT = Double.MAX_VALUE;
        for (Entity e : candidates) {
            double half = e.m_20205_() / 2.0 + 0.3;
            double t = rayHit(from, motion, e.m_20185_() - half, e.m_20186_() - 0.3, e.m_20189_() - half,
                    e.m_20185_() + half, e.m_20186_() + e.m_20206_() + 0.3, e.m_20189_() + half);
            if (t >= 0.0 && t <= blockT && t < bestT) {
                bestT = t;
                best = e;
            }
        }
        if (best != null) return new EntityHitResult(best);
        return reach > 0 ? blockHit : null;
    }

    /** Where (as a fraction of the motion) the segment from + t*motion first enters the box, or -1. */
    private static double rayHit(Vec3 from, Vec3 motion, double minX, double minY, double minZ,
                                 double maxX, double maxY, double maxZ) {
        double[] o = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] d = {motion.f_82479_, motion.f_82480_, motion.f_82481_};
        double[] lo = {minX, minY, minZ};
        double[] hi = {maxX, maxY, maxZ};
        double tMin = 0.0;
        double tMax = 1.0;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(d[axis]) < 1.0e-9) {
                if (o[axis] < lo[axis] || o[axis] > hi[axis]) return -1.0;
            } else {
                double t1 = (lo[axis] - o[axis]) / d[axis];
                double t2 = (hi[axis] - o[axis]) / d[axis];
                tMin = Math.max(tMin, Math.min(t1, t2));
                tMax = Math.min(tMax, Math.max(t1, t2));
                if (tMin > tMax) return -1.0;
            }
        }
        return tMin;
    }

    /** shouldBurn */
    protected boolean m_5931_() {
        return true;
    }

    /** getTrailParticle */
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123762_;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    /** hurt: whoever hits the projectile sends it back along their look and becomes its owner. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        f_19864_ = true;
        Entity attacker = source.m_7639_();
        if (attacker == null) return false;
        if (!m_9236_().m_5776_()) {
            Vec3 look = attacker.m_20154_();
            m_20256_(look);
            f_36813_ = look.f_82479_ * 0.1;
            f_36814_ = look.f_82480_ * 0.1;
            f_36815_ = look.f_82481_ * 0.1;
            m_5602_(attacker);
        }
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Minecraft saves the three powers as one list named power, so saves written by this stub
        // and by the real class don't read each other's power.
        tag.m_128347_("PowerX", f_36813_);
        tag.m_128347_("PowerY", f_36814_);
        tag.m_128347_("PowerZ", f_36815_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        f_36813_ = tag.m_128459_("PowerX");
        f_36814_ = tag.m_128459_("PowerY");
        f_36815_ = tag.m_128459_("PowerZ");
    }
}
