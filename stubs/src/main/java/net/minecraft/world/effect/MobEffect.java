// Stand-in for Minecraft's MobEffect: a status effect with its attribute
// modifiers; the vanilla effects the mod uses that act each tick or on apply do so here.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Gives effects attribute modifiers scaled by level; the category and colour passed in are
 * ignored, unlike Minecraft's MobEffect, which keeps them, and saturation does nothing on tick
 * here, where Minecraft feeds a player each tick.
 */
public class MobEffect {
    private final Map<Attribute, AttributeModifier> modifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** addAttributeModifier: applied while the effect lasts, amount scaled by level. */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), uuid, amount, operation));
        return this;
    }

    /** applyEffectTick */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    }

    /** isDurationEffectTick: whether applyEffectTick runs with this many ticks left. */
    public boolean m_6584_(int duration, int amplifier) {
        if (this == MobEffects.f_19605_) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
        return false;
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) instance.m_22120_(e.getValue().m_22209_());
        }
        if (this == MobEffects.f_19617_) {
            entity.m_7911_(Math.max(0.0F, entity.m_6103_() - 4 * (amplifier + 1)));
        }
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : modifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) {
                AttributeModifier template = e.getValue();
                instance.m_22120_(template.m_22209_());
                instance.m_22125_(new AttributeModifier(template.m_22209_(), template.m_22214_(),
                        template.m_22218_() * (amplifier + 1), template.m_22217_()));
            }
        }
        if (this == MobEffects.f_19617_) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
        }
    }
}
