// Stand-in: net.minecraft.world.item.Items (to be filled).
package net.minecraft.world.item;

public class Items {
}
