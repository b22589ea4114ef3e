/*
 * Defines a ranged Monster that shoots DiscordWaveEntity projectiles at its target.
 * RangedAttackGoal calls m_6504_ on its own cadence, and m_6504_ aims, spawns the wave, plays a
 * sound and fires the one-shot clip on the action controller. Meanwhile m_8107_ sheds dust when
 * m_5776_() is true. Two GeckoLib controllers keep the looping idle clip separate from the
 * triggered shoot clip.
 */
package com.valvomex.piglinresonance.life;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Discordant — a ranged mob that keeps its distance and fires Detuning Waves
 * at players, shedding pink dust particles on the client.
 */
public class DiscordantEntity extends Monster implements GeoEntity, RangedAttackMob {

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    /**
     * thenPlay runs the clip once instead of looping, and m_6504_ starts it only through
     * triggerAnim.
     */
    private static final RawAnimation SHOOT = RawAnimation.begin().thenPlay("shoot");
    /**
     * A single shared colour vector, passed to every dust particle built in m_8107_.
     */
    private static final Vector3f DUST = new Vector3f(1.0f, 0.3f, 0.4f);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public DiscordantEntity(EntityType<? extends DiscordantEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 28.0)
                .m_22268_(Attributes.f_22279_, 0.22)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22277_, 24.0); // follow range
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Speed factor 1.0, 40 to 60 ticks between shots (2 to 3 seconds at 20 ticks per second),
        // and an attack radius of 14.
        this.f_21345_.m_25352_(2, new RangedAttackGoal(this, 1.0, 40, 60, 14.0f));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Unlike the Crystal Mite's retaliation goal, this one gets no m_26044_ call.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // RangedAttackMob — fired by RangedAttackGoal.
    @Override
    public void m_6504_(LivingEntity target, float power) {
        double dx = target.m_20185_() - this.m_20185_();
        // dy runs from the shooter's m_20227_(0.75) point to the target's m_20227_(0.5) point, and
        // the wave is moved to that same 0.75 point below, so the aim vector starts where the wave
        // spawns.
        double dy = target.m_20227_(0.5) - this.m_20227_(0.75);
        double dz = target.m_20189_() - this.m_20189_();
        // Passing this mob as shooter makes it the owner, which DiscordWaveEntity checks so that
        // it never damages its own shooter.
        DiscordWaveEntity wave = new DiscordWaveEntity(this.m_9236_(), this, dx, dy, dz);
        wave.m_6034_(this.m_20185_(), this.m_20227_(0.75), this.m_20189_());
        this.m_9236_().m_7967_(wave);
        // These names must match the action controller and its shoot trigger registered in
        // registerControllers.
        this.triggerAnim("action", "shoot");
        // Pitch is 0.5 plus up to 1.2, so it ranges from 0.5 to 1.7 if m_188501_() spans 0 to 1,
        // while volume stays at 1.4.
        this.m_5496_(SoundEvents.f_12169_.m_203334_(), 1.4f,
                0.5f + this.f_19796_.m_188501_() * 1.2f);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Spawns only when m_5776_() is true and m_188503_(4) returns 0, which is one chance in
        // four if it draws evenly from 0 to 3. Each particle is built fresh at scale 0.8, placed
        // 0.9 above m_20186_, and drifts upward at 0.02.
        if (this.m_9236_().m_5776_() && this.f_19796_.m_188503_(4) == 0) {
            this.m_9236_().m_7106_(new DustParticleOptions(DUST, 0.8f),
                    this.m_20208_(0.5), this.m_20186_() + 0.9, this.m_20262_(0.5),
                    0.0, 0.02, 0.0);
        }
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12170_.m_203334_(); }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_12209_.m_203334_(); }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_144242_; }
    @Override protected void m_7355_(BlockPos pos, BlockState st) { /* silent gait */ }

    /** Voice pitch 0.5–1.8. */
    @Override
    public float m_6100_() {
        // A draw of 0 gives 0.5, a draw of 1 gives 1.8, and a draw of 0.5 gives 1.15.
        return 0.5f + this.f_19796_.m_188501_() * 1.3f;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Always loops IDLE with a transition of 5, even while the mob walks.
        controllers.add(new AnimationController<>(this, "base", 5,
                state -> state.setAndContinue(IDLE)));
        // The handler returns STOP, so this controller plays nothing by itself; only
        // triggerAnim("action", "shoot") starts SHOOT.
        controllers.add(new AnimationController<>(this, "action", 1, state -> PlayState.STOP)
                .triggerableAnim("shoot", SHOOT));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
