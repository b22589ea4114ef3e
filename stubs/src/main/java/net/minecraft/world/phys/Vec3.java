// Stand-in: net.minecraft.world.phys.Vec3 (to be filled).
package net.minecraft.world.phys;

public class Vec3 {
}
