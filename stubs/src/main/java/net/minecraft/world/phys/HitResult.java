// Stand-in: net.minecraft.world.phys.HitResult (to be filled).
package net.minecraft.world.phys;

public class HitResult {
}
