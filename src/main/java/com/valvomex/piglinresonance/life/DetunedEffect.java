package com.valvomex.piglinresonance.life;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Harmful "Detuned" status: multiplies attack speed by 0.75 while active,
 *  using a fixed UUID for the attribute modifier. */
public class DetunedEffect extends MobEffect {
    /**
     * The UUID must stay fixed so the modifier added on apply is the same one removed on expiry.
     */
    public static final String ATTACK_UUID = "5e0a7c1d-6b3f-4b8a-9d62-2f1c4e7a9b30";

    public DetunedEffect() {
        super(MobEffectCategory.HARMFUL, 0xB0283C);
        // MULTIPLY_TOTAL with -0.25 scales the final value by 0.75, e.g. 4.0 attack speed becomes
        // 3.0.
        this.m_19472_(Attributes.f_22283_, ATTACK_UUID, -0.25, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }
}
