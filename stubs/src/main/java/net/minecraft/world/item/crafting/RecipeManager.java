// Stand-in: net.minecraft.world.item.crafting.RecipeManager (to be filled).
package net.minecraft.world.item.crafting;

public class RecipeManager {
}
