// Stand-in: net.minecraft.world.item.CreativeModeTab (to be filled).
package net.minecraft.world.item;

public class CreativeModeTab {
}
