// Stand-in: net.minecraft.world.level.material.FogType (to be filled).
package net.minecraft.world.level.material;

public class FogType {
}
