// Stand-in: net.minecraft.world.item.BlockItem (to be filled).
package net.minecraft.world.item;

public class BlockItem {
}
