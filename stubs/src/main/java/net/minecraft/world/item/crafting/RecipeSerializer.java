// Stand-in: net.minecraft.world.item.crafting.RecipeSerializer (to be filled).
package net.minecraft.world.item.crafting;

public interface RecipeSerializer {
}
