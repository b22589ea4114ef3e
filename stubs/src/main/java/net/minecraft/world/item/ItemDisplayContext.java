// Stand-in: net.minecraft.world.item.ItemDisplayContext (to be filled).
package net.minecraft.world.item;

public class ItemDisplayContext {
}
