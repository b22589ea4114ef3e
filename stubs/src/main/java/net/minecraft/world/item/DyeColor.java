// Stand-in: net.minecraft.world.item.DyeColor (to be filled).
package net.minecraft.world.item;

public class DyeColor {
}
