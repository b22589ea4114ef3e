// Stand-in: net.minecraft.world.item.DyeItem (to be filled).
package net.minecraft.world.item;

public class DyeItem {
}
