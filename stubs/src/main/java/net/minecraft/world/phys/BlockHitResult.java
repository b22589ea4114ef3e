// Stand-in: net.minecraft.world.phys.BlockHitResult (to be filled).
package net.minecraft.world.phys;

public class BlockHitResult {
}
