// Stand-in: net.minecraftforge.items.SlotItemHandler (to be filled).
package net.minecraftforge.items;

public class SlotItemHandler {
}
