// Stand-in: net.minecraftforge.items.ItemStackHandler (to be filled).
package net.minecraftforge.items;

public class ItemStackHandler {
}
