/*
 * Defines a melee Monster whose targeting depends on a hearing check instead of sight.
 * NearestAttackableTargetGoal filters candidate players through canHear, which picks a distance
 * threshold by whether the player sneaks, sprints or walks and consults HushRingItem for sneaking
 * wearers. Each m_8024_ call then counts consecutive quiet calls in quietTicks and drops the
 * target after more than 40 of them. Successful hits add two effects, and every attack attempt
 * fires the attack clip.
 */
package com.valvomex.piglinresonance.life;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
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
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Shushling — a melee mob that hunts by hearing. It targets players by how much
 * noise they make (walking, sprinting, sneaking) and loses interest in a player
 * who stays sneaking far away for a while.
 */
public class HushEntity extends Monster implements GeoEntity {

    // Hearing thresholds in blocks.
    public static final double HEAR_WALK = 16.0;
    /**
     * canHear compares these against the square root of m_20280_, so they are plain block
     * distances.
     */
    public static final double HEAR_SPRINT = 28.0;
    public static final double HEAR_SNEAK = 3.0; // sneak trades footsteps for near-silence

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation ATTACK = RawAnimation.begin().thenPlay("attack");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counts consecutive m_8024_ calls in which the player target was quiet; it resets to 0 on any
     * non-quiet call and again after the target is dropped.
     */
    private int quietTicks;

    public HushEntity(EntityType<? extends HushEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 34.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22284_, 6.0)
                .m_22268_(Attributes.f_22277_, 28.0)
                .m_22268_(Attributes.f_22278_, 0.4); // knockback resistance
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Chase speed factor 1.2; the third argument is true here, where the Crystal Mite passes
        // false.
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Hunts on hearing only: no line of sight or reachable path required.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, false, false, this::canHear));
    }

    /** Whether this entity can hear the given player at its current distance. */
    public boolean canHear(LivingEntity entity) {
        // Non-players, and players for whom m_7500_() or m_5833_() is true, are never heard.
        if (!(entity instanceof Player player) || player.m_7500_() || player.m_5833_()) return false;
        double dist = Math.sqrt(this.m_20280_(player));
        if (player.m_6144_()) {
            // Sneaking while wearing the Hush Ring: undetectable.
            if (HushRingItem.isWorn(player)) return false;
            // The ring only exempts a sneaking player; a wearer who walks or sprints falls through
            // to the normal ranges. Without the ring, sneaking at 2.5 blocks is heard and at 3.5
            // blocks is not.
            return dist <= HEAR_SNEAK;
        }
        // A sprinting player at 20 blocks is heard (20 <= 28), while a walking one at 20 blocks is
        // not (20 > 16).
        return dist <= (player.m_20142_() ? HEAR_SPRINT : HEAR_WALK);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        LivingEntity target = this.m_5448_();
        // Skipped when m_21188_() returns this same player, so the target is never dropped in that
        // case; quietTicks also keeps its count while no player is targeted.
        if (target instanceof Player player && this.m_21188_() != player) {
            // Lose interest when they go quiet and stay quiet long.
            boolean quiet = player.m_6144_() && this.m_20280_(player) > HEAR_SNEAK * HEAR_SNEAK * 4;
            this.quietTicks = quiet ? this.quietTicks + 1 : 0;
            // The target is dropped on the 41st consecutive quiet call; a single noisy call in
            // between restarts the count.
            if (this.quietTicks > 40) {
                this.m_6710_(null);
                this.quietTicks = 0;
            }
        }
    }

    @Override
    public boolean m_7327_(Entity target) {
        // Effects land only when super reports a hit: f_216964_ for 80 and f_19597_ for 40, both
        // at amplifier 0 and with this mob as source.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            living.m_147207_(new MobEffectInstance(MobEffects.f_216964_, 80, 0), this);
            living.m_147207_(new MobEffectInstance(MobEffects.f_19597_, 40, 0), this);
        }
        // Runs on every attack attempt, whether it hits or misses.
        this.triggerAnim("action", "attack");
        return hit;
    }

    @Override protected SoundEvent m_7515_() { return SoundEvents.f_144212_; }
    @Override protected SoundEvent m_7975_(DamageSource src) { return SoundEvents.f_215763_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12404_; }

    // Silent movement: no step sounds.
    @Override protected void m_7355_(BlockPos pos, BlockState st) { }

    /** Voice pitch 1.5–1.8. */
    @Override
    public float m_6100_() {
        // Gives the same spread as the Crystal Mite: 1.5 at a draw of 0 and 1.8 at a draw of 1.
        return 1.5f + this.f_19796_.m_188501_() * 0.3f;
    }

    /**
     * Returns a fixed 0.6 in place of the inherited value, with no randomness.
     */
    @Override protected float m_6121_() { return 0.6f; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a transition of 4 between WALK and IDLE, chosen from isMoving.
        controllers.add(new AnimationController<>(this, "base", 4,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));
        // The handler returns STOP, so ATTACK starts only through triggerAnim("action", "attack")
        // in m_7327_.
        controllers.add(new AnimationController<>(this, "action", 1, state -> PlayState.STOP)
                .triggerableAnim("attack", ATTACK));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }
}
