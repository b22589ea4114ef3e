// Stand-in: net.minecraftforge.items.ItemHandlerHelper (to be filled).
package net.minecraftforge.items;

public class ItemHandlerHelper {
}
