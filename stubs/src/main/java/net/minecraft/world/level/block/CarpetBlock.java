// Stand-in: net.minecraft.world.level.block.CarpetBlock (to be filled).
package net.minecraft.world.level.block;

public class CarpetBlock {
}
