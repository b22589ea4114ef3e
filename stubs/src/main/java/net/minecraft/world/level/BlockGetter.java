// Stand-in: net.minecraft.world.level.BlockGetter (to be filled).
package net.minecraft.world.level;

public class BlockGetter {
}
