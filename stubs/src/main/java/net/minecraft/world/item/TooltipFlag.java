// Stand-in: net.minecraft.world.item.TooltipFlag (to be filled).
package net.minecraft.world.item;

public class TooltipFlag {
}
