/*
 * Implements the projectile the Discordant launches, leaving a pink dust trail. Damage and the
 * debuff happen in m_5790_, while the particle burst, sound and removal happen in m_6532_. A
 * counter check in m_8119_ removes waves that never hit anything. Other waves and Discordants are
 * filtered out twice: once in m_5603_ and again in m_5790_.
 */
package com.valvomex.piglinresonance.life;

import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModEntities;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

import org.joml.Vector3f;

/**
 * Detuning Wave — slow pink projectile fired by the Discordant. On a damaging hit
 * it applies the Detuned debuff; on any impact it bursts into particles and
 * discards itself. It ignores other waves and Discordants.
 */
public class DiscordWaveEntity extends AbstractHurtingProjectile implements ItemSupplier {

    /**
     * DETUNE_TICKS becomes the MobEffectInstance duration, and the effect is applied at amplifier
     * 0.
     */
    public static final float DAMAGE = 4.0f;
    public static final int DETUNE_TICKS = 200; // 10s of Detuned

    private static final ParticleOptions TRAIL =
            new DustParticleOptions(new Vector3f(1.0f, 0.35f, 0.45f), 1.0f);

    public DiscordWaveEntity(EntityType<? extends DiscordWaveEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Firing constructor: the shooter becomes the owner, and dx, dy, dz are the raw offsets to the
     * target, handed straight to the parent constructor.
     */
    public DiscordWaveEntity(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        super(ModEntities.DISCORD_WAVE.get(), shooter, dx, dy, dz, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Guarded by !m_5776_(), the same condition under which m_5790_ deals damage; the wave
        // ends once f_19797_ reaches 101.
        if (!this.m_9236_().m_5776_() && this.f_19797_ > 100) this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        if (this.m_9236_().m_5776_()) return;
        Entity target = hit.m_82443_();
        Entity owner = this.m_19749_();
        // The owner and any Discordant take neither damage nor the debuff, even when a hit is
        // reported.
        if (target == owner || target instanceof DiscordantEntity) return;
        // The debuff only lands when the damage actually went through.
        if (target instanceof LivingEntity living && living.m_6469_(this.m_269291_().m_269104_(this, owner), DAMAGE)) {
            // The second argument is the owner when it is a LivingEntity and null otherwise.
            living.m_147207_(new MobEffectInstance(ModEffects.DETUNED.get(), DETUNE_TICKS, 0),
                    owner instanceof LivingEntity o ? o : null);
        }
    }

    @Override
    protected void m_6532_(HitResult hit) {
        super.m_6532_(hit);
        // The ServerLevel pattern restricts the burst, sound and m_146870_ to that case and also
        // supplies the typed level that m_8767_ needs; the burst uses a count of 6.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123758_, this.m_20185_(), this.m_20186_(),
                    this.m_20189_(), 6, 0.3, 0.3, 0.3, 1.0);
            this.m_5496_(SoundEvents.f_12209_.m_203334_(), 1.0f, 0.6f);
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_5603_(Entity e) {
        // Returns false for other waves and any Discordant; every other entity is decided by the
        // inherited check.
        return !(e instanceof DiscordWaveEntity) && !(e instanceof DiscordantEntity) && super.m_5603_(e);
    }

    @Override protected boolean m_5931_() { return false; }
    @Override protected ParticleOptions m_5967_() { return TRAIL; }
    /**
     * Builds a fresh ItemStack from the registered DISCORD_WAVE item on every call.
     */
    @Override public ItemStack m_7846_() { return new ItemStack(LifeItems.DISCORD_WAVE.get()); }
}
