// Stand-in: net.minecraft.world.phys.EntityHitResult (to be filled).
package net.minecraft.world.phys;

public class EntityHitResult {
}
