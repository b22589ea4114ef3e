package com.valvomex.piglinresonance.rift;

import com.valvomex.piglinresonance.RiftConfig;

import java.util.UUID;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Toughness for Rift bosses only: extra armor, toughness, knockback resistance, damage and
 * health as attribute modifiers, and a cap on how much of its max health one hit can take.
 */
public final class BossToughness {
    /**
     * Fixed ids per attribute let add() find and replace its own modifier instead of stacking a
     * new one each time.
     */
    private static final UUID ARMOR_ID = UUID.fromString("7a1f0c0e-0001-4a3e-9f21-2b7f4f3c1a01");
    private static final UUID TOUGHNESS_ID = UUID.fromString("7a1f0c0e-0002-4a3e-9f21-2b7f4f3c1a02");
    private static final UUID KNOCKBACK_ID = UUID.fromString("7a1f0c0e-0003-4a3e-9f21-2b7f4f3c1a03");
    private static final UUID DAMAGE_ID = UUID.fromString("7a1f0c0e-0004-4a3e-9f21-2b7f4f3c1a04");
    private static final UUID HEALTH_ID = UUID.fromString("7a1f0c0e-0005-4a3e-9f21-2b7f4f3c1a05");

    private BossToughness() { }

    /** Every Rift boss is marked in its persistent data: that mark is the switch for all of this. */
    public static boolean isOurBoss(LivingEntity entity) {
        // Any non-empty string under this key marks the entity as a Rift boss; when the key is
        // missing the read comes back empty.
        return !entity.getPersistentData().m_128461_("piglinresonance:rift_boss").isEmpty();
    }

    /** Attribute toughness for a boss. */
    public static void harden(LivingEntity boss) {
        // Added armor never lifts the base value past the configured cap
        double base = boss.m_21051_(Attributes.f_22284_) == null
                ? 0 : boss.m_21051_(Attributes.f_22284_).m_22115_();
        // Example: base 10, cap 20, bonus 15 gives room 10, so only 10 is added. When the base is
        // already past the cap, nothing is added.
        double room = Math.max(0, RiftConfig.BOSS_ARMOR_CAP.get() - base);
        double armor = Math.min(RiftConfig.BOSS_ARMOR.get(), room);
        add(boss, Attributes.f_22284_, ARMOR_ID, "resonance_boss_armor", armor,
                AttributeModifier.Operation.ADDITION);
        add(boss, Attributes.f_22285_, TOUGHNESS_ID, "resonance_boss_toughness",
                RiftConfig.BOSS_TOUGHNESS.get(), AttributeModifier.Operation.ADDITION);
        add(boss, Attributes.f_22278_, KNOCKBACK_ID, "resonance_boss_weight",
                RiftConfig.BOSS_KNOCKBACK.get(), AttributeModifier.Operation.ADDITION);
        add(boss, Attributes.f_22281_, DAMAGE_ID, "resonance_boss_damage",
                RiftConfig.BOSS_DAMAGE_BONUS.get(), AttributeModifier.Operation.MULTIPLY_BASE);
        // Modifiers apply without touching current health; top it up so a raised max isn't
        // an empty bar
        boss.m_21153_(boss.m_21233_());
    }

    /**
     * Multiplies the boss's max health by the configured factor (nothing at 1.0 or below)
     * and fills the new pool.
     */
    public static void multiplyHealth(LivingEntity boss) {
        double mult = RiftConfig.BOSS_HEALTH_MULT.get();
        if (mult <= 1.0) return;
        // The factor becomes a MULTIPLY_BASE modifier of mult minus 1: a factor of 3 adds 2 times
        // the base, for 3 times max health.
        add(boss, Attributes.f_22276_, HEALTH_ID, "resonance_boss_health", mult - 1.0,
                AttributeModifier.Operation.MULTIPLY_BASE);
        // Fill the new pool: the fight starts at full health
        boss.m_21153_(boss.m_21233_());
    }

    /**
     * Caps a hit on a Rift boss at a share of its own max HP (at least 1). Damage in the
     * exempt tag passes through whole; a share outside (0, 1) turns the cap off.
     */
    public static float cap(LivingEntity boss, DamageSource source, float amount) {
        double share = RiftConfig.MAX_HIT_SHARE.get();
        if (share <= 0 || share >= 1 || amount <= 0) return amount;
        // The exempt tag is checked before the cap, so that damage always passes through whole,
        // whatever the share.
        if (source != null && source.m_269533_(DamageTypeTags.f_268738_)) return amount;
        // Example: max 400 and share 0.1 cap a hit at 40. Small bosses still take at least 1 per
        // hit.
        float cap = (float) Math.max(1.0, boss.m_21233_() * share);
        return Math.min(amount, cap);
    }

    private static void add(LivingEntity boss, Attribute attribute,
                            UUID id, String name, double value, AttributeModifier.Operation op) {
        // A zero value adds nothing, so any earlier modifier with this id is left in place rather
        // than removed.
        if (value == 0) return;
        AttributeInstance instance = boss.m_21051_(attribute);
        // Entities without the attribute are skipped.
        if (instance == null) return;
        // Idempotent by id: applying again replaces the modifier instead of stacking a second copy
        instance.m_22120_(id);
        instance.m_22125_(new AttributeModifier(id, name, value, op));
    }
}
