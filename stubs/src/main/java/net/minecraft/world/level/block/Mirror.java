// Stand-in: net.minecraft.world.level.block.Mirror (to be filled).
package net.minecraft.world.level.block;

public class Mirror {
}
