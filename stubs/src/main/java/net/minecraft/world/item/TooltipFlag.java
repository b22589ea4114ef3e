// Stand-in for Minecraft's TooltipFlag: whether tooltips are built in normal or advanced mode.
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's declares isAdvanced.
 */
public interface TooltipFlag {
}
