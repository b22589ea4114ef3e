// Stand-in: net.minecraft.world.entity.LivingEntity (to be filled).
package net.minecraft.world.entity;

public class LivingEntity {
}
