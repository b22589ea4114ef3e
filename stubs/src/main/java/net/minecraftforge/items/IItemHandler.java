// Stand-in: net.minecraftforge.items.IItemHandler (to be filled).
package net.minecraftforge.items;

public interface IItemHandler {
}
