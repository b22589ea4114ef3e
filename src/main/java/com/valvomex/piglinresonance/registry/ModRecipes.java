/*
 * Registers ten machine recipe types and one serializer for each, all built on the ResonanceRecipe
 * class. Types come from type(). Each serializer is handed the type's RegistryObject rather than
 * the type itself, so nothing is resolved while this class loads. A type and its serializer share
 * a path, for example harmonizing, without clashing, because they live in different registries.
 */
package com.valvomex.piglinresonance.registry;

import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModRecipes {
    /**
     * TYPES and SERIALIZERS are declared first because type() and the register calls below use
     * them during static initialization.
     */
    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "piglinresonance");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "piglinresonance");

    public static final RegistryObject<RecipeType<ResonanceRecipe>> HARMONIZING = type("harmonizing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> ECHO_DISTILLING = type("echo_distilling");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> CONDENSING = type("condensing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> EXTRACTING = type("extracting");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> CRYSTALLIZING = type("crystallizing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> INFUSING = type("infusing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> CRUSHING = type("crushing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> WASHING = type("washing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> ECHO_PLAYING = type("echo_playing");
    public static final RegistryObject<RecipeType<ResonanceRecipe>> ECHO_DRILLING = type("echo_drilling");

    /**
     * The integer differs per machine: 2 for harmonizing and infusing, 4 for condensing, and 1 for
     * all the others. It is consumed inside ResonanceRecipe.Serializer, so check that class before
     * choosing a value for a new machine.
     */
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> HARMONIZING_SERIALIZER =
            SERIALIZERS.register("harmonizing", () -> new ResonanceRecipe.Serializer(HARMONIZING, 2));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> ECHO_DISTILLING_SERIALIZER =
            SERIALIZERS.register("echo_distilling", () -> new ResonanceRecipe.Serializer(ECHO_DISTILLING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> CONDENSING_SERIALIZER =
            SERIALIZERS.register("condensing", () -> new ResonanceRecipe.Serializer(CONDENSING, 4));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> EXTRACTING_SERIALIZER =
            SERIALIZERS.register("extracting", () -> new ResonanceRecipe.Serializer(EXTRACTING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> CRYSTALLIZING_SERIALIZER =
            SERIALIZERS.register("crystallizing", () -> new ResonanceRecipe.Serializer(CRYSTALLIZING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> INFUSING_SERIALIZER =
            SERIALIZERS.register("infusing", () -> new ResonanceRecipe.Serializer(INFUSING, 2));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> CRUSHING_SERIALIZER =
            SERIALIZERS.register("crushing", () -> new ResonanceRecipe.Serializer(CRUSHING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> WASHING_SERIALIZER =
            SERIALIZERS.register("washing", () -> new ResonanceRecipe.Serializer(WASHING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> ECHO_PLAYING_SERIALIZER =
            SERIALIZERS.register("echo_playing", () -> new ResonanceRecipe.Serializer(ECHO_PLAYING, 1));
    public static final RegistryObject<RecipeSerializer<ResonanceRecipe>> ECHO_DRILLING_SERIALIZER =
            SERIALIZERS.register("echo_drilling", () -> new ResonanceRecipe.Serializer(ECHO_DRILLING, 1));

    /**
     * Wraps RecipeType.simple around PiglinResonance.id(name), so the type's id uses the same path
     * as its registry entry. Code looking up recipes must use this RegistryObject's value, because
     * another simple() call with the same id would create a separate object.
     */
    private static RegistryObject<RecipeType<ResonanceRecipe>> type(String name) {
        return TYPES.register(name, () -> RecipeType.<ResonanceRecipe>simple(PiglinResonance.id(name)));
    }

    private ModRecipes() { }
}
