// Stand-in: net.minecraft.world.entity.projectile.ItemSupplier (to be filled).
package net.minecraft.world.entity.projectile;

public interface ItemSupplier {
}
