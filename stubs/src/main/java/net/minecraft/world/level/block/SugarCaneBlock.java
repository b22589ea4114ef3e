// Stand-in: net.minecraft.world.level.block.SugarCaneBlock (to be filled).
package net.minecraft.world.level.block;

public class SugarCaneBlock {
}
