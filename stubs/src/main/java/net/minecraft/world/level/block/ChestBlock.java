// Stand-in: net.minecraft.world.level.block.ChestBlock (to be filled).
package net.minecraft.world.level.block;

public class ChestBlock {
}
