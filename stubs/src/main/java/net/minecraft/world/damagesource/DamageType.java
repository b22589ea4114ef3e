// Stand-in: net.minecraft.world.damagesource.DamageType (to be filled).
package net.minecraft.world.damagesource;

public class DamageType {
}
