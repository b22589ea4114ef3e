// Stand-in: net.minecraft.world.effect.MobEffects (to be filled).
package net.minecraft.world.effect;

public class MobEffects {
}
