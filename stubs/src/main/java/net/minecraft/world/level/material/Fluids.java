// Stand-in: net.minecraft.world.level.material.Fluids (to be filled).
package net.minecraft.world.level.material;

public class Fluids {
}
