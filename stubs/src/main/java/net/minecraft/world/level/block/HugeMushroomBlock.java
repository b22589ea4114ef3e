// Stand-in: net.minecraft.world.level.block.HugeMushroomBlock (to be filled).
package net.minecraft.world.level.block;

public class HugeMushroomBlock {
}
