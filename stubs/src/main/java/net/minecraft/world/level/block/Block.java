// Stand-in: net.minecraft.world.level.block.Block (to be filled).
package net.minecraft.world.level.block;

public class Block {
}
