// Stand-in: net.minecraft.world.item.crafting.Ingredient (to be filled).
package net.minecraft.world.item.crafting;

public class Ingredient {
}
