// Stand-in: net.minecraft.world.item.Item (to be filled).
package net.minecraft.world.item;

public class Item {
}
