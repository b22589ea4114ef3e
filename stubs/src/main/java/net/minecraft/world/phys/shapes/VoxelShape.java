// Stand-in: net.minecraft.world.phys.shapes.VoxelShape (to be filled).
package net.minecraft.world.phys.shapes;

public class VoxelShape {
}
