// Stand-in for Minecraft's RecipeType (with Forge's simple factory): the kind a recipe belongs to, looked up by the recipe manager.
package net.minecraft.world.item.crafting;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING: the recipes of the crafting grid. */
    RecipeType<CraftingRecipe> f_44107_ = register("crafting");

    /** A vanilla type whose text form is its id, registered under it. */
    private static <T extends Recipe<?>> RecipeType<T> register(String id) {
        return Registry.m_122961_(BuiltInRegistries.f_256990_, id, new RecipeType<T>() {
            @Override
            public String toString() {
                return id;
            }
        });
    }

    /** Forge's factory: a type whose text form is its id. */
    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        String name = id.toString();
        return new RecipeType<>() {
            @Override
            public String toString() {
                return name;
            }
        };
    }
}
