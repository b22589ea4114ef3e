// Stand-in: net.minecraft.world.effect.MobEffectInstance (to be filled).
package net.minecraft.world.effect;

public class MobEffectInstance {
}
