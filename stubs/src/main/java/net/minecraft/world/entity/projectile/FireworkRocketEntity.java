// Stand-in: net.minecraft.world.entity.projectile.FireworkRocketEntity (to be filled).
package net.minecraft.world.entity.projectile;

public class FireworkRocketEntity {
}
