/*
 * Defines a small melee Monster animated through GeckoLib. Its base attribute values come from the
 * static createAttributes builder, its behaviour from the goals added in m_8099_, and its sounds
 * and voice pitch from fixed overrides. One animation controller checks on each update whether the
 * entity is moving and loops either the walk or the idle clip, using the cache held by each
 * instance.
 */
package com.valvomex.piglinresonance.life;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Crystal Mite — the cheap swarm mob. Small, low hp, melee.
 */
public class CrystalMiteEntity extends Monster implements GeoEntity {

    /**
     * Looping clip definitions shared by every instance; the base controller switches between
     * these two.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");

    /**
     * Each entity builds its own animation cache from itself at construction, and
     * getAnimatableInstanceCache returns this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CrystalMiteEntity(EntityType<? extends CrystalMiteEntity> type, Level level) {
        super(type, level);
        // Per-instance value 3, assigned after super(); the Discordant sets the same field to 10
        // and the Shushling to 12.
        this.f_21364_ = 3;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Monster defaults and overwrites four attributes with 8.0, 0.30, 2.5 and
        // 4.0; the same f_22277_ gets 24.0 on the Discordant and 28.0 on the Shushling.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 2.5)
                .m_22268_(Attributes.f_22277_, 4.0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Lower priority numbers win when goals conflict, so floating (1) beats the chase at speed
        // factor 1.1 (2), which beats strolling and looking around (5 to 7).
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6f));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        // Retaliation at priority 1 outranks hunting the nearest visible player at 2; only this
        // mob's retaliation goal gets the extra m_26044_ call.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override public MobType m_6336_() { return MobType.f_21642_; }

    // Ambient, hurt, death and quiet high-pitched step sounds.
    @Override protected SoundEvent m_7515_() { return SoundEvents.f_12419_; }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_144052_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_144050_; }
    @Override protected void m_7355_(BlockPos pos, BlockState st) {
        this.m_5496_(SoundEvents.f_12422_, 0.15f, 1.4f);
    }

    /** Voice pitch 1.5–1.8. */
    @Override
    public float m_6100_() {
        // If m_188501_() yields a value from 0 to 1, the result runs from 1.5 up to 1.8; a draw of
        // 0.5 gives 1.65.
        return 1.5f + this.f_19796_.m_188501_() * 0.3f;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a transition length of 3 when switching clips, and setAndContinue keeps the
        // controller running in both the WALK and IDLE cases.
        controllers.add(new AnimationController<>(this, "base", 3,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
