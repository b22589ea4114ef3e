// Stand-in: net.minecraft.world.effect.MobEffect (to be filled).
package net.minecraft.world.effect;

public class MobEffect {
}
