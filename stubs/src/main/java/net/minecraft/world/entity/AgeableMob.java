// Stand-in: net.minecraft.world.entity.AgeableMob (to be filled).
package net.minecraft.world.entity;

public class AgeableMob {
}
