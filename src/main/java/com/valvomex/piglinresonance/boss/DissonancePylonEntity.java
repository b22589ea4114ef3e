/*
 * A boss-linked pylon whose kind decides which hits it accepts: the ringing kind takes only the
 * two melee damage types, the muted kind takes everything else. Damage with a bypass tag skips all
 * checks, and other hits need a player cause or a cause that RiftManager resolves to an owner. The
 * kind lives in synced entity data, so the client can pick particle colours from it. On the server
 * the pylon checks for its boss at intervals and removes itself after enough failed checks. The
 * boss link and kind are saved to and read back from the entity tag.
 */
package com.valvomex.piglinresonance.boss;

import com.valvomex.piglinresonance.rift.RiftManager;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.util.FakePlayer;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Pylon summoned by the boss. The ringing kind only takes melee hits, the muted kind only
 * other damage; only players or their owned entities can hurt it. It removes itself once
 * its boss has been gone for a while.
 */
public class DissonancePylonEntity extends Mob implements GeoEntity {

    /**
     * Stored by ordinal in KIND, so RINGING is 0 and MUTED is 1.
     */
    public enum Kind { RINGING, MUTED }

    private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.m_135353_(
            DissonancePylonEntity.class, EntityDataSerializers.f_135028_);
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Boss UUID, set by setup or loaded from the tag; null means no boss will ever be found.
     */
    private UUID boss;
    /**
     * Count of checks in a row that found no living boss; reset to 0 by any check that does.
     */
    private int orphan;

    public DissonancePylonEntity(EntityType<? extends DissonancePylonEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
        m_21557_(true);
        m_21530_();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 90.0)
                .m_22268_(Attributes.f_22284_, 10.0)
                .m_22268_(Attributes.f_22278_, 1.0);
    }

    /**
     * Links the pylon to its boss and sets its kind. health becomes both the maximum health
     * attribute and the current health, and the name is picked by kind.
     */
    public void setup(DissonanceEntity owner, Kind kind, double health) {
        this.boss = owner.m_20148_();
        f_19804_.m_135381_(KIND, kind.ordinal());
        AttributeInstance hp = m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(health);
        m_21153_((float) health);
        m_6593_(Component.m_237113_(kind == Kind.RINGING ? "§bЗвенящий пилон" : "§cГлухой пилон"));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(KIND, 0);
    }

    /**
     * Any index other than 1 reads as RINGING, including 0, the value registered in m_8097_.
     */
    public Kind kind() {
        int kindIndex = f_19804_.m_135370_(KIND);
        return kindIndex == 1 ? Kind.MUTED : Kind.RINGING;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_() instanceof ServerLevel server) {
            // Example: with the boss gone, orphan goes 1, 2, ... and the pylon is removed on the
            // eleventh failed check in a row; a single check that finds the boss alive starts the
            // count again.
            if (f_19797_ % 20 == 0) {
                Entity owner = boss == null ? null : server.m_8791_(boss);
                orphan = owner != null && owner.m_6084_() ? 0 : orphan + 1;
                if (orphan > 10) m_146870_();   // boss missing for more than ten checks
            }
        } else if (f_19797_ % 3 == 0) {
            boolean ringing = kind() == Kind.RINGING;
            m_9236_().m_7106_(ringing ? ParticleTypes.f_123810_ : ParticleTypes.f_123784_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5),
                    m_20186_() + 1.0 + f_19796_.m_188500_() * 2.5,
                    m_20189_() + (f_19796_.m_188500_() - 0.5),
                    0.0, 0.02, 0.0);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage carrying this tag goes straight to the normal handling, past the kind and cause
        // checks.
        if (source.m_269533_(DamageTypeTags.f_268738_)) return super.m_6469_(source, amount);
        Entity cause = source.m_7639_();
        // FakePlayer extends Player, so it has to be turned away before the Player check below.
        if (cause instanceof FakePlayer) return false;   // fake players cannot hurt pylons
        if (!(cause instanceof Player) && RiftManager.resolveOwner(cause) == null) return false;
        boolean melee = source.m_276093_(DamageTypes.f_268464_) || source.m_276093_(DamageTypes.f_268566_);
        // RINGING accepts only melee; MUTED accepts only what is not melee.
        boolean accepted = kind() == Kind.RINGING ? melee : !melee;
        if (!accepted) {
            // Tell the player which attacks this pylon accepts.
            if (cause instanceof Player player && !m_9236_().m_5776_()) {
                player.m_5661_(Component.m_237113_(kind() == Kind.RINGING
                        ? "§bЗвенящий пилон гасит всё, что летит издалека: бей вблизи."
                        : "§cГлухой пилон не чувствует ударов рукой: нужны стрелы или чары."), true);
                m_5496_(SoundEvents.f_144245_, 1.2F, 0.5F);
            }
            return false;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource source) {
        // The base death handling runs first; the extra particles and sound are server-side only.
        super.m_6667_(source);
        if (m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, m_20185_(), m_20186_() + 1.8, m_20189_(), 3, 0.4, 0.8, 0.4, 0.0);
            // Burst in the pylon's own colour.
            server.m_8767_(kind() == Kind.RINGING ? ParticleTypes.f_123810_ : ParticleTypes.f_123784_,
                    m_20185_(), m_20186_() + 1.8, m_20189_(), 60, 0.5, 1.2, 0.5, 0.2);
            m_5496_(SoundEvents.f_144050_, 2.0F, 0.6F);
        }
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}   // no loot

    @Override
    public boolean m_6149_() {
        return false;
    }

    @Override
    public boolean m_7301_(MobEffectInstance effect) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;   // cannot be pushed
    }

    @Override
    protected void m_7324_(Entity entity) {}

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_6072_() {
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_144245_;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_144050_;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (boss != null) tag.m_128362_("Boss", boss);
        tag.m_128405_("Kind", f_19804_.m_135370_(KIND));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        boss = tag.m_128403_("Boss") ? tag.m_128342_("Boss") : null;
        // The stored kind index goes back into synced data; a value other than 1 reads as RINGING
        // through kind().
        f_19804_.m_135381_(KIND, tag.m_128451_("Kind"));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller named base that keeps looping the idle animation.
        controllers.add(new AnimationController<>(this, "base", 0, state -> state.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
