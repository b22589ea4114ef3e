// Stand-in for JEI's plugin loading: runs IModPlugins through registrations that keep what they register, and lays out recipes.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluid;

/**
 * Calls each plugin's registerCategories, then registerRecipes, then registerRecipeCatalysts (JEI's
 * order) and returns everything registered. {@link #layout} runs a category's setRecipe for one
 * recipe and returns the slots it placed.
 */
public final class PluginLoader {
    private PluginLoader() {}

    /**
     * Only these three register steps run; JEI also calls each plugin's other register methods,
     * such as registerGuiHandlers.
     */
    public static Registered load(List<? extends IModPlugin> plugins) {
        Registered out = new Registered();
        CategoryRegistration categories = new CategoryRegistration(out);
        for (IModPlugin plugin : plugins) {
            plugin.registerCategories(categories);
        }
        RecipeRegistration recipes = new RecipeRegistration(out);
        for (IModPlugin plugin : plugins) {
            plugin.registerRecipes(recipes);
        }
        CatalystRegistration catalysts = new CatalystRegistration(out);
        for (IModPlugin plugin : plugins) {
            plugin.registerRecipeCatalysts(catalysts);
        }
        return out;
    }

    /** Lays out one recipe through its category. */
    public static <T> Layout layout(IRecipeCategory<T> category, T recipe) {
        Layout layout = new Layout();
        category.setRecipe(layout, recipe, NO_FOCUS);
        return layout;
    }

    /** Lays out a recipe and lets its category draw over it. */
    public static <T> Layout draw(IRecipeCategory<T> category, T recipe, GuiGraphics graphics) {
        Layout layout = layout(category, recipe);
        // The mouse position is fixed at -1,-1 rather than taken from a cursor.
        category.draw(recipe, layout, graphics, -1, -1);
        return layout;
    }

    private static final IFocusGroup NO_FOCUS = () -> true;

    private static final IGuiHelper GUI_HELPER = stack -> new IDrawable() {};

    private static final IJeiHelpers JEI_HELPERS = () -> GUI_HELPER;

    /** Everything the plugins registered. */
    public static final class Registered {
        private final List<IRecipeCategory<?>> categories = new ArrayList<>();
        private final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        private final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
        private final List<IngredientInfo> infos = new ArrayList<>();

        public List<IRecipeCategory<?>> categories() {
            return Collections.unmodifiableList(categories);
        }

        /** The category registered for a recipe type, or null. */
        @SuppressWarnings("unchecked")
        public <T> IRecipeCategory<T> category(RecipeType<T> type) {
            for (IRecipeCategory<?> category : categories) {
                if (category.getRecipeType().equals(type)) {
                    return (IRecipeCategory<T>) category;
                }
            }
            return null;
        }

        @SuppressWarnings("unchecked")
        public <T> List<T> recipes(RecipeType<T> type) {
            // A type with no recipes gives an empty list rather than null.
            return (List<T>) Collections.unmodifiableList(recipes.getOrDefault(type, List.of()));
        }

        public Map<RecipeType<?>, List<ItemStack>> catalysts() {
            return Collections.unmodifiableMap(catalysts);
        }

        public List<IngredientInfo> infos() {
            return Collections.unmodifiableList(infos);
        }
    }

    /** One information page: the ingredients it is shown for and its text. */
    public record IngredientInfo(List<?> ingredients, IIngredientType<?> type, List<Component> description) {}

    /** A fluid in a recipe slot, amount in millibuckets. */
    public record FluidIngredient(Fluid fluid, long amount) {}

    private static final class CategoryRegistration implements IRecipeCategoryRegistration {
        private final Registered out;

        CategoryRegistration(Registered out) {
            this.out = out;
        }

        @Override
        public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
            for (IRecipeCategory<?> category : recipeCategories) {
                // A second category for an already registered type throws; categories earlier in
                // the same call stay registered.
                if (out.category(category.getRecipeType()) != null) {
                    throw new IllegalArgumentException("Two categories for recipe type " + category.getRecipeType());
                }
                out.categories.add(category);
            }
        }

        @Override
        public IJeiHelpers getJeiHelpers() {
            return JEI_HELPERS;
        }
    }

    private static final class RecipeRegistration implements IRecipeRegistration {
        private final Registered out;

        RecipeRegistration(Registered out) {
            this.out = out;
        }

        @Override
        public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
            // Recipes for a type with no category throw here, so categories must be registered
            // first, which load's order ensures.
            if (out.category(recipeType) == null) {
                throw new IllegalArgumentException("No recipe category for " + recipeType);
            }
            out.recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
        }

        @Override
        public <T> void addIngredientInfo(T ingredient, IIngredientType<T> ingredientType,
                                          Component... descriptionComponents) {
            addIngredientInfo(List.of(ingredient), ingredientType, descriptionComponents);
        }

        @Override
        public <T> void addIngredientInfo(List<T> ingredients, IIngredientType<T> ingredientType,
                                          Component... descriptionComponents) {
            // The ingredients and description are copied, so later changes to the caller's list do
            // not reach the page.
            out.infos.add(new IngredientInfo(List.copyOf(ingredients), ingredientType, List.of(descriptionComponents)));
        }
    }

    private static final class CatalystRegistration implements IRecipeCatalystRegistration {
        private final Registered out;

        CatalystRegistration(Registered out) {
            this.out = out;
        }

        @Override
        public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
            for (RecipeType<?> type : recipeTypes) {
                // The same stack may be added more than once for a type; nothing removes
                // duplicates.
                out.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
            }
        }
    }

    /** The slots one recipe placed. */
    public static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        private final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        public List<Slot> slots() {
            return Collections.unmodifiableList(slots);
        }
    }

    /** One slot: role, position, its ingredients and, for fluids, the tank capacity. */
    public static final class Slot implements IRecipeSlotBuilder {
        private final RecipeIngredientRole role;
        private final int x;
        private final List<Object> ingredients = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            ingredients.addAll(stacks);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addFluidStack(Fluid fluid, long amount) {
            ingredients.add(new FluidIngredient(fluid, amount));
            return this;
        }

        @Override
        public IRecipeSlotBuilder setFluidRenderer(long capacity, boolean showCapacity, int width, int height) {
            return this;
        }

        public RecipeIngredientRole role() {
            return role;
        }

        public int x() {
            return x;
        }

        public List<Object> ingredients() {
            return Collections.unmodifiableList(ingredients);
        }
    }
}
