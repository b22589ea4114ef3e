// Stand-in: net.minecraft.world.level.block.LanternBlock (to be filled).
package net.minecraft.world.level.block;

public class LanternBlock {
}
