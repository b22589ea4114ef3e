// Stand-in: net.minecraft.world.phys.shapes.Shapes (to be filled).
package net.minecraft.world.phys.shapes;

public class Shapes {
}
