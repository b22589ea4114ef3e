// Stand-in: net.minecraft.world.item.DoubleHighBlockItem (to be filled).
package net.minecraft.world.item;

public class DoubleHighBlockItem {
}
