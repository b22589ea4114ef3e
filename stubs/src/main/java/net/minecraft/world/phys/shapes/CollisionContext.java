// Stand-in: net.minecraft.world.phys.shapes.CollisionContext (to be filled).
package net.minecraft.world.phys.shapes;

public class CollisionContext {
}
