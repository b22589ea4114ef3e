// Stand-in: net.minecraft.world.level.block.SaplingBlock (to be filled).
package net.minecraft.world.level.block;

public class SaplingBlock {
}
