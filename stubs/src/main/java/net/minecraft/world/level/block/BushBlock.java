// Stand-in: net.minecraft.world.level.block.BushBlock (to be filled).
package net.minecraft.world.level.block;

public class BushBlock {
}
