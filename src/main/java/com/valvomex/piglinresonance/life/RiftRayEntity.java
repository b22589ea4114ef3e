/*
 * Drives a flying passive mob that circles an anchor point and carries a looping fly animation.
 * Each AI step computes a target on a circle around the anchor, steers the velocity toward it with
 * smoothing, and raises the anchor on collision. Taking damage sets a countdown that widens,
 * raises and speeds up the circle until it runs out. The regular tick turns the body toward the
 * movement direction and emits client particles. The anchor and radius are saved to NBT, while the
 * angle and countdown are not, so a reload restarts the circle at a new random angle.
 */
package com.valvomex.piglinresonance.life;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Скат Разрыва — летающий мирный моб. Лениво кружит вокруг своего якоря;
 * получив урон, на время уходит на более широкий и высокий круг.
 */
public class RiftRayEntity extends FlyingMob implements GeoEntity {

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("fly");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private Vec3 anchor;
    private double angle;
    /**
     * Random radius in the range 10 to 18 blocks, fixed per entity unless loaded from NBT.
     */
    private double radius = 10 + f_19796_.m_188500_() * 8;
    /** Оставшиеся тики бегства после удара. */
    private int fleeTicks;

    public RiftRayEntity(EntityType<? extends RiftRayEntity> type, Level level) {
        super(type, level);
        this.angle = f_19796_.m_188500_() * Math.PI * 2;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20)
                .m_22268_(Attributes.f_22277_, 16);
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Lazily set to the current position on the first step when no anchor was loaded or given
        // through setAnchor.
        if (anchor == null) anchor = m_20182_();

        boolean fleeing = fleeTicks > 0;
        // В покое — ленивые круги; обиделся — пошёл быстрее и выше.
        angle += fleeing ? 0.05 : 0.017;
        double r = radius + (fleeing ? 10 : 0);
        Vec3 target = new Vec3(
                anchor.f_82479_ + Math.cos(angle) * r,
                anchor.f_82480_ + Math.sin(angle * 0.37) * 3 + (fleeing ? 8 : 0),
                anchor.f_82481_ + Math.sin(angle) * r);

        Vec3 want = target.m_82546_(m_20182_());
        double len = want.m_82553_();
        double max = fleeing ? 0.55 : 0.32;
        // Caps the steering vector at max length; the length guard avoids dividing by zero when
        // already at the target.
        Vec3 push = len > 1.0E-3 ? want.m_82490_(Math.min(max, len) / len) : Vec3.f_82478_;
        // Blends 85% of the old velocity with 15% of the push. Example: a steady full push of 0.32
        // settles at v = 0.85v + 0.048, that is, a speed of 0.32.
        m_20256_(m_20184_().m_82490_(0.85).m_82549_(push.m_82490_(0.15)));

        // Упёрся в препятствие — поднимаем якорь и крутимся дальше.
        if ((f_19862_ || f_19863_)) anchor = anchor.m_82520_(0, 1.5, 0);
        // One step of the countdown per AI step, so a hit means 120 steps of fleeing.
        if (fleeing) fleeTicks--;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 d = m_20184_();
        // Skips turning when almost still, where the movement angle would be unstable.
        if (d.m_165925_() > 1.0E-4) {
            // Heading of the horizontal velocity in degrees, minus 90. Example: moving along +x
            // with no z gives 0 degrees, so the yaw is -90.
            float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * 57.29577951308232) - 90f;
            // Eases 20% of the way toward the heading each tick, and the body and head fields then
            // copy the result.
            m_146922_(Mth.m_14189_(0.2f, m_146908_(), yaw));
            f_20883_ = m_146908_();
            f_20885_ = m_146908_();
        }
        // Client-only particle, on about one tick in six.
        if (m_9236_().m_5776_() && f_19796_.m_188503_(6) == 0)
            m_9236_().m_7106_(ParticleTypes.f_123810_,
                    m_20208_(1), m_20186_() + 0.2, m_20262_(1), 0, -0.01, 0);
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // A repeated hit resets the countdown to 120 rather than adding to it.
        if (hurt) fleeTicks = 120;
        return hurt;
    }

    public void setAnchor(Vec3 anchor) {
        this.anchor = anchor;
    }

    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_215671_;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12231_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12229_;
    }

    @Override
    public float m_6100_() {
        // Random value between 0.45 and 0.65.
        return 0.45f + f_19796_.m_188501_() * 0.2f;
    }

    @Override
    public int m_8100_() {
        return 240;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The anchor is written only once set, while the radius is always written.
        if (anchor != null) {
            tag.m_128347_("AnchorX", anchor.f_82479_);
            tag.m_128347_("AnchorY", anchor.f_82480_);
            tag.m_128347_("AnchorZ", anchor.f_82481_);
        }
        tag.m_128347_("Radius", radius);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Presence of AnchorX is taken to mean that all three coordinates are present.
        if (tag.m_128441_("AnchorX")) {
            anchor = new Vec3(tag.m_128459_("AnchorX"), tag.m_128459_("AnchorY"),
                    tag.m_128459_("AnchorZ"));
        }
        // Without a saved radius, the random value from construction stays.
        if (tag.m_128441_("Radius")) radius = tag.m_128459_("Radius");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a 5-tick transition that always loops the fly animation.
        controllers.add(new AnimationController<>(this, "base", 5,
                state -> state.setAndContinue(FLY)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
