// Stand-in for Minecraft's RecipeType (with Forge's simple factory): the kind a recipe belongs to, looked up by the recipe manager.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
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
