// Stand-in: net.minecraft.world.level.block.RotatedPillarBlock (to be filled).
package net.minecraft.world.level.block;

public class RotatedPillarBlock {
}
