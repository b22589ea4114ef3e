// Stand-in: net.minecraft.world.level.material.MapColor (to be filled).
package net.minecraft.world.level.material;

public class MapColor {
}
