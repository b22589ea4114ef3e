// Stand-in: net.minecraft.world.item.ItemUtils (to be filled).
package net.minecraft.world.item;

public class ItemUtils {
}
