// Stand-in: net.minecraft.world.item.crafting.ShapedRecipe (to be filled).
package net.minecraft.world.item.crafting;

public class ShapedRecipe {
}
