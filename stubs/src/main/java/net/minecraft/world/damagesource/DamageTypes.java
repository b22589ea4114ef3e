// Stand-in: net.minecraft.world.damagesource.DamageTypes (to be filled).
package net.minecraft.world.damagesource;

public class DamageTypes {
}
