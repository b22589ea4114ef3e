// Stand-in: net.minecraft.world.level.block.Rotation (to be filled).
package net.minecraft.world.level.block;

public class Rotation {
}
