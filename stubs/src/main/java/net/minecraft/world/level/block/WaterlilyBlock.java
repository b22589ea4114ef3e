// Stand-in: net.minecraft.world.level.block.WaterlilyBlock (to be filled).
package net.minecraft.world.level.block;

public class WaterlilyBlock {
}
