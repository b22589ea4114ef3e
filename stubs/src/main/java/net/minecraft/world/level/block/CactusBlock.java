// Stand-in: net.minecraft.world.level.block.CactusBlock (to be filled).
package net.minecraft.world.level.block;

public class CactusBlock {
}
