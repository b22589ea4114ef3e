// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses, registered under their ids.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Registers the vanilla effects this code needs under their ids; saturation is made as a plain
 * effect, not an instant one as in Minecraft, and absorption is a plain effect that MobEffect
 * special-cases, where Minecraft gives it its own subclass.
 */
public class MobEffects {
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = register("slowness",
            new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81).m_19472_(Attributes.f_22279_,
                    "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = register("haste",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043).m_19472_(Attributes.f_22283_,
                    "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** DIG_SLOWDOWN */
    public static final MobEffect f_19599_ = register("mining_fatigue",
            new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217).m_19472_(Attributes.f_22283_,
                    "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    /** REGENERATION */
    public static final MobEffect f_19605_ = register("regeneration",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB));
    /** JUMP (cornflower's stew effect, for Blocks) */
    public static final MobEffect f_19603_ = register("jump_boost",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x22FF4C));
    /** SATURATION (dandelion's stew effect, for Blocks) */
    public static final MobEffect f_19618_ = register("saturation",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xF82423));
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = register("fire_resistance",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xE49A3A));
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = register("night_vision",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1));
    /** WEAKNESS */
    public static final MobEffect f_19613_ = register("weakness",
            new MobEffect(MobEffectCategory.HARMFUL, 0x484D48).m_19472_(Attributes.f_22281_,
                    "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    /** ABSORPTION */
    public static final MobEffect f_19617_ = register("absorption",
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5));
    /** GLOWING */
    public static final MobEffect f_19619_ = register("glowing",
            new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061));
    /** DARKNESS */
    public static final MobEffect f_216964_ = register("darkness",
            new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

    private static MobEffect register(String id, MobEffect effect) {
        return Registry.m_122961_(BuiltInRegistries.f_256974_, id, effect);
    }
}
