// Stand-in: net.minecraft.world.item.context.BlockPlaceContext (to be filled).
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}
