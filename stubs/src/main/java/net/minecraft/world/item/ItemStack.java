// Stand-in: net.minecraft.world.item.ItemStack (to be filled).
package net.minecraft.world.item;

public class ItemStack {
}
