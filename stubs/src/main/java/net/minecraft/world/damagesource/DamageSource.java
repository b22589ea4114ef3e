// Stand-in: net.minecraft.world.damagesource.DamageSource (to be filled).
package net.minecraft.world.damagesource;

public class DamageSource {
}
