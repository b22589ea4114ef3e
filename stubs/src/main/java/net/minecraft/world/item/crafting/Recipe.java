// Stand-in: net.minecraft.world.item.crafting.Recipe (to be filled).
package net.minecraft.world.item.crafting;

public interface Recipe {
}
