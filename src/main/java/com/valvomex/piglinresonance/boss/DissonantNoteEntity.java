/*
 * A homing boss projectile that, while owned by the boss, steers toward a stored target and
 * damages whatever living entity it hits apart from the boss, its pylons and its owner. Once its
 * owner is a player, it steers toward the boss instead, can hit only the boss, and deals 1.5 times
 * its damage. Target and boss are kept as UUIDs, looked up on the server every tick and saved to
 * NBT with the damage, so a reloaded note keeps homing. It is removed after 140 ticks or on any
 * hit, with particles and a sound.
 */
package com.valvomex.piglinresonance.boss;

import com.valvomex.piglinresonance.registry.ModEntities;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Нота Диссонанса: самонаводящийся снаряд босса. Если её отбил игрок,
 * она летит обратно в Диссонанс и ранит его.
 */
public class DissonantNoteEntity extends AbstractHurtingProjectile implements ItemSupplier {

    /**
     * UUID of the entity chosen through setTarget; null until then, and a note without one flies
     * straight.
     */
    private UUID target;
    /**
     * Set only by the boss constructor or read from NBT; a deflected note with no boss UUID does
     * not steer.
     */
    private UUID boss;
    private float damage = 6f;

    public DissonantNoteEntity(EntityType<? extends DissonantNoteEntity> type, Level level) {
        super(type, level);
    }

    public DissonantNoteEntity(Level level, LivingEntity boss, double x, double y, double z) {
        super(ModEntities.NOTE.get(), boss, x, y, z, level);
        this.boss = boss.m_20148_();
    }

    /**
     * The target must not be null; damage replaces the default of 6.
     */
    public void setTarget(Entity target, float damage) {
        this.target = target.m_20148_();
        this.damage = damage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel server)) return;
        // Lifetime cap: after 140 ticks the note is removed wherever it is.
        if (this.f_19797_ > 140) { m_146870_(); return; }

        // первые 70 тиков доводится к цели; отбитая игроком — всё время летит в босса
        boolean returning = m_19749_() instanceof Player;
        UUID seek = returning ? boss : target;
        Entity tgt = seek == null ? null : server.m_8791_(seek);
        if (tgt != null && tgt.m_6084_() && (returning || this.f_19797_ < 70)) {
            // Aims at 60% of the target's height; the desired velocity is a unit vector scaled to
            // 0.16 when returning or 0.09 otherwise.
            Vec3 toward = tgt.m_20182_().m_82520_(0, tgt.m_20206_() * 0.6, 0)
                    .m_82546_(m_20182_()).m_82541_().m_82490_(returning ? 0.16 : 0.09);
            double swing = returning ? 0.40 : 0.12;
            // Each tick, the acceleration moves a fraction of the way toward the desired vector;
            // at 0.12, a component of 0 aiming at 0.09 becomes 0.0108, while a deflected note
            // turns much faster at 0.40.
            f_36813_ += (toward.f_82479_ - f_36813_) * swing;
            f_36814_ += (toward.f_82480_ - f_36814_) * swing;
            f_36815_ += (toward.f_82481_ - f_36815_) * swing;
        }
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        if (!(m_9236_() instanceof ServerLevel server)) return;
        Entity e = hit.m_82443_();
        Entity owner = m_19749_();
        if (owner instanceof Player player) {
            // отбитая игроком нота ранит только Диссонанс, в полтора раза сильнее
            if (e instanceof DissonanceEntity inst) {
                // A deflected note with the default 6 damage deals 9 to the boss, credited to the
                // deflecting player.
                inst.m_6469_(m_269291_().m_269104_(this, player), 1.5f * damage);
            }
            return;
        }
        // ни Диссонанс, ни пилоны, ни владельца не бьём
        if (e instanceof DissonanceEntity || e instanceof DissonancePylonEntity || e == owner) return;
        if (e instanceof LivingEntity le) {
            // The 60-tick effect at amplifier 1 is applied only when the hurt call reports that
            // damage landed.
            if (le.m_6469_(BossDamage.of(server, BossDamage.NOTE, this, owner), damage)) {
                le.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 60, 1), owner);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123771_, m_20185_(), m_20186_(), m_20189_(),
                    16, 0.3, 0.3, 0.3, 0.1);
            m_5496_(SoundEvents.f_144242_, 1f, 1.6f);
            // Removal happens only on the server, after the effects, so every hit ends the note.
            m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Notes never collide with each other.
        if (entity instanceof DissonantNoteEntity) return false;
        // Диссонанс задевает только отбитая игроком нота
        if (entity instanceof DissonanceEntity) {
            // A note still owned by the boss passes through it, and a dead boss is never hit.
            return m_19749_() instanceof Player && entity.m_6084_();
        }
        return super.m_5603_(entity);
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_123789_;
    }

    @Override
    public ItemStack m_7846_() {
        return new ItemStack(ModItems.DISSONANT_NOTE.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (target != null) tag.m_128362_("Target", target);
        if (boss != null) tag.m_128362_("Boss", boss);
        tag.m_128350_("Damage", damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.target = tag.m_128403_("Target") ? tag.m_128342_("Target") : null;
        this.boss = tag.m_128403_("Boss") ? tag.m_128342_("Boss") : null;
        // Missing damage falls back to the default of 6, and missing UUIDs read back as null.
        this.damage = tag.m_128441_("Damage") ? tag.m_128457_("Damage") : 6f;
    }
}
