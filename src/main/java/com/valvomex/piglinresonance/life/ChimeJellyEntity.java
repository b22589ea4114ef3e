/*
 * Implements a floating companion mob. It steers with flying move control and flying navigation,
 * wanders through HoverWanderGoal to points a few blocks above the ground, and ignores fall
 * damage. When a living attacker hurts it on the server, it gives a short effect to nearby Enemy
 * mobs. Feeding it an essence bottle on the server runs sing, which affects players within 6
 * blocks and starts a cooldown; the per-tick update counts the cooldown down, and it is saved and
 * loaded as SingCooldown. GeckoLib controllers play a looping idle animation and a triggered sing
 * animation.
 */
package com.valvomex.piglinresonance.life;

import com.valvomex.piglinresonance.registry.ModEffects;
import com.valvomex.piglinresonance.registry.ModItems;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.FlyingAnimal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The Chime Jelly — a gentle, floating companion.
 *
 * <ul>
 *   <li><b>Revealing enemies.</b> When a living attacker hurts it, it marks nearby
 *       hostile mobs with a short Glowing.</li>
 *   <li><b>Song.</b> Feed it an essence bottle to coax a phrase from its bell:
 *       Regeneration for the players near it and relief from Detuned. Its song
 *       then needs time to recover.</li>
 * </ul>
 */
public class ChimeJellyEntity extends PathfinderMob implements GeoEntity, FlyingAnimal {

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation SING = RawAnimation.begin().thenPlay("sing");

    /** Ticks before the bell can ring again (~2 min). */
    public static final int SING_COOLDOWN = 2400;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Remaining ticks until the next song. sing sets it to SING_COOLDOWN, each tick lowers it by
     * one until it reaches 0, and it is persisted; canSing passes only at 0 or below.
     */
    private int singCooldown;

    public ChimeJellyEntity(EntityType<? extends ChimeJellyEntity> type, Level level) {
        super(type, level);
        // Replaces the default move control so the mob can steer through the air; it works
        // together with the flying navigation built below.
        this.f_21342_ = new FlyingMoveControl(this, 8, true);
        // Floats; gravity never applies.
        this.m_20242_(true);
    }

    /**
     * Adds four base attribute values on top of the Mob defaults, including 10 max health and a
     * follow range of 16; the caller builds the result.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 10.0D)
                .m_22268_(Attributes.f_22280_, 0.28D)
                .m_22268_(Attributes.f_22279_, 0.14D)
                .m_22268_(Attributes.f_22277_, 16.0D);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Flying navigation lets a path end in mid-air, which HoverWanderGoal needs because its
        // targets sit 2 to 9 blocks above the ground.
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    protected void m_8099_() {
        // The wander goal claims only the MOVE flag, so the priority-2 look-at-player goal can run
        // alongside it.
        this.f_21345_.m_25352_(1, new HoverWanderGoal(this, 8, 2, 9, 1.0D));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    public boolean m_29443_() {
        // The mob counts as flying whenever it is not touching the ground.
        return !this.m_20096_();
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Ignores fall damage entirely.
    }

    public boolean canSing() {
        return singCooldown <= 0;
    }

    // -- Revealing enemies ------------------------------------------------------

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage that actually lands, on the server, from a source whose entity is living
        // triggers the reveal; a rejected hit or damage with no living source does nothing.
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().m_5776_() && source.m_7639_() instanceof LivingEntity) {
            revealEnemies();
        }
        return hurt;
    }

    /** Mark nearby hostiles with a short Glowing. @return how many were marked. */
    public int revealEnemies() {
        this.m_5496_(SoundEvents.f_11699_, 1.2F, 1.7F);
        int count = 0;
        // Scans a box grown 16 blocks on every side and keeps only Enemy mobs that pass m_6084_.
        // Each one gets a 200-tick effect at amplifier 0 with both flags off and adds one to the
        // count.
        for (Mob mob : this.m_9236_().m_6443_(Mob.class,
                this.m_20191_().m_82400_(16.0D), m -> m instanceof Enemy && m.m_6084_())) {
            mob.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, false));
            ++count;
        }
        // revealEnemies is public, so it may be called on the client; the ServerLevel check limits
        // the particle send to the server.
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123758_, this.m_20185_(), this.m_20186_() + 1.0D,
                    this.m_20189_(), 8, 0.6D, 0.4D, 0.6D, 1.0D);
        }
        return count;
    }

    // -- Song -------------------------------------------------------------------

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Any item other than the essence bottle falls back to the default interaction.
        if (!stack.m_150930_(ModItems.ESSENCE_BOTTLE.get())) {
            return super.m_6071_(player, hand);
        }
        // The client only reports success; the cooldown check, item use and the song itself run on
        // the server.
        if (this.m_9236_().m_5776_()) {
            return InteractionResult.SUCCESS;
        }
        if (!canSing()) {
            // A tired jelly leaves the bottle in the player's hand: the message goes to the action
            // bar and nothing is used up.
            player.m_5661_(Component.m_237115_("piglinresonance.chime_jelly.tired"), true);
            return InteractionResult.CONSUME;
        }
        // When the checked ability flag is off, one essence bottle is taken and an empty bottle is
        // given back; if the inventory add reports failure, the bottle is dropped at the player.
        if (!player.m_150110_().f_35937_) {
            stack.m_41774_(1);
            ItemStack bottle = new ItemStack(Items.f_42590_);
            if (!player.m_150109_().m_36054_(bottle)) {
                player.m_36176_(bottle, false);
            }
        }
        sing();
        return InteractionResult.CONSUME;
    }

    /** The jelly's phrase: a nearby blessing and a moment of calm. */
    public void sing() {
        // The cooldown is set first, so canSing fails for the next 2400 ticks even when sing is
        // called directly instead of through the interaction.
        this.singCooldown = SING_COOLDOWN;
        // The controller name and animation name must match those registered in
        // registerControllers, or nothing plays.
        this.triggerAnim("action", "sing");
        this.m_5496_(SoundEvents.f_276532_, 1.6F, 1.3F);
        // Every player in a box grown 6 blocks gets a 200-tick effect and has Detuned removed.
        for (Player p : this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(6.0D))) {
            p.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 0));
            p.m_21195_(ModEffects.DETUNED.get());
        }
        if (this.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123758_, this.m_20185_(), this.m_20186_() + 1.2D,
                    this.m_20189_(), 16, 1.2D, 0.6D, 1.2D, 1.0D);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The countdown runs on both sides, but only the server's value decides whether the jelly
        // can sing, since sing only sets it there.
        if (this.singCooldown > 0) {
            --this.singCooldown;
        }
        // Faint ambient particles drifting down.
        if (this.m_9236_().m_5776_() && this.f_19796_.m_188503_(10) == 0) {
            // A 1-in-10 roll each tick on the client spawns one particle at a random spot around
            // the body, falling 0.02 blocks per tick.
            this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    this.m_20208_(0.6D), this.m_20186_() + 0.2D, this.m_20262_(0.6D),
                    0.0D, -0.02D, 0.0D);
        }
    }

    // -- Sounds and persistence -------------------------------------------------

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_144243_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144245_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_144242_;
    }

    @Override
    public float m_6100_() {
        // The pitch falls between 1.3 and 1.9.
        return 1.3F + this.f_19796_.m_188501_() * 0.6F; // high, like a bell
    }

    @Override
    public int m_8100_() {
        // Ambient sounds are spaced 160 ticks apart.
        return 160;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SingCooldown", this.singCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing SingCooldown tag reads as 0, so a jelly loaded without the tag can sing at
        // once.
        this.singCooldown = tag.m_128451_("SingCooldown");
    }

    // -- Animation ----------------------------------------------------------------

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The base controller loops idle with a 5-tick blend. The action controller returns STOP
        // on its own, so it plays only when sing triggers its sing animation.
        controllers.add(new AnimationController<>(this, "base", 5, state -> state.setAndContinue(IDLE)));
        controllers.add(new AnimationController<>(this, "action", 2, state -> PlayState.STOP)
                .triggerableAnim("sing", SING));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Hover wander: a random nearby point that sits a few blocks above whatever ground
     * is below it, so the mob floats at a height.
     */
    public static class HoverWanderGoal extends Goal {

        private final PathfinderMob mob;
        /**
         * Horizontal radius for candidate points; the jelly's 8 gives offsets from -8 to 8 on x
         * and z.
         */
        private final int range;
        /**
         * Lower bound, inclusive, of the accepted heightAboveGround result; the jelly uses 2.
         */
        private final int minAbove;
        /**
         * Upper bound, inclusive; the jelly uses 9, and the height search runs to this plus 2.
         */
        private final int maxAbove;
        private final double speed;

        public HoverWanderGoal(PathfinderMob mob, int range, int minAbove, int maxAbove, double speed) {
            this.mob = mob;
            this.range = range;
            this.minAbove = minAbove;
            this.maxAbove = maxAbove;
            this.speed = speed;
            // The goal claims movement only, leaving look control free for other goals.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // The goal starts only when the current path is done, and then only on a 1-in-15 roll
            // per check, so the jelly pauses between hops.
            return this.mob.m_21573_().m_26571_() && this.mob.m_217043_().m_188503_(15) == 0;
        }

        @Override
        public boolean m_8045_() {
            // The goal keeps running while the navigation is still following its path.
            return this.mob.m_21573_().m_26572_();
        }

        @Override
        public void m_8056_() {
            // When no point qualifies, no path is started; navigation is then still done, so the
            // goal stops at once.
            BlockPos target = pick();
            if (target != null) {
                // Accuracy 1 lets the path end within one block of the target.
                Path path = this.mob.m_21573_().m_7864_(target, 1);
                if (path != null) {
                    this.mob.m_21573_().m_26536_(path, this.speed);
                }
            }
        }

        private BlockPos pick() {
            Level level = this.mob.m_9236_();
            // Makes up to 12 random tries. Each offset is uniform: range 8 gives nextInt(17) − 8,
            // so -8 to 8 horizontally, and the vertical offset runs from -3 to 3.
            for (int i = 0; i < 12; i++) {
                BlockPos p = this.mob.m_20183_().m_7918_(
                        this.mob.m_217043_().m_188503_(this.range * 2 + 1) - this.range,
                        this.mob.m_217043_().m_188503_(7) - 3,
                        this.mob.m_217043_().m_188503_(this.range * 2 + 1) - this.range);
                // The point and the block above it must both be empty, so the mob has two blocks
                // of room.
                if (!level.m_46859_(p) || !level.m_46859_(p.m_7494_())) {
                    continue;
                }
                // The search runs 2 blocks past maxAbove. For example, solid ground 3 blocks below
                // gives 3, which the 2-to-9 band accepts, while no ground within the limit gives
                // Integer.MAX_VALUE, which fails.
                int above = heightAboveGround(level, p, this.maxAbove + 2);
                if (above >= this.minAbove && above <= this.maxAbove) {
                    return p;
                }
            }
            return null;
        }

        /** Distance to the nearest non-air or fluid block below, capped; used to float at a height. */
        public static int heightAboveGround(Level level, BlockPos from, int limit) {
            BlockPos.MutableBlockPos cursor = from.m_122032_();
            // d counts the blocks stepped down. The cursor moves before each check, so the first
            // block tested is the one directly below from.
            for (int d = 1; d <= limit; d++) {
                cursor.m_122184_(0, -1, 0);
                // Reaching the level's minimum height returns MAX_VALUE, which no height band
                // accepts.
                if (cursor.m_123342_() <= level.m_141937_()) {
                    return Integer.MAX_VALUE; // void below — never fly over the void
                }
                BlockState state = level.m_8055_(cursor);
                // The search stops at any block that is not air or that holds a fluid, so water
                // counts as ground.
                if (!state.m_60795_() || !state.m_60819_().m_76178_()) {
                    return d;
                }
            }
            // A column of only air within the limit also returns MAX_VALUE rather than limit,
            // which keeps such points out of any band.
            return Integer.MAX_VALUE;
        }
    }
}
