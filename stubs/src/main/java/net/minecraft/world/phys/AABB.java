// Stand-in: net.minecraft.world.phys.AABB (to be filled).
package net.minecraft.world.phys;

public class AABB {
}
