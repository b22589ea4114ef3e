// Stand-in: net.minecraft.world.item.crafting.RecipeType (to be filled).
package net.minecraft.world.item.crafting;

public class RecipeType {
}
