// Stand-in: net.minecraft.world.effect.MobEffectCategory (to be filled).
package net.minecraft.world.effect;

public class MobEffectCategory {
}
