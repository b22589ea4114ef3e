// Stand-in: net.minecraft.world.level.block.MudBlock (to be filled).
package net.minecraft.world.level.block;

public class MudBlock {
}
