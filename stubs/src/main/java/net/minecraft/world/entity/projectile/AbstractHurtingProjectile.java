// Stand-in: net.minecraft.world.entity.projectile.AbstractHurtingProjectile (to be filled).
package net.minecraft.world.entity.projectile;

public class AbstractHurtingProjectile {
}
