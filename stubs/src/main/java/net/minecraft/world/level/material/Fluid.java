// Stand-in: net.minecraft.world.level.material.Fluid (to be filled).
package net.minecraft.world.level.material;

public class Fluid {
}
