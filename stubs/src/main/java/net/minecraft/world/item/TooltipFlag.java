// Stand-in for Minecraft's TooltipFlag: whether tooltips are built in normal or advanced mode.
package net.minecraft.world.item;

public interface TooltipFlag {
    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
