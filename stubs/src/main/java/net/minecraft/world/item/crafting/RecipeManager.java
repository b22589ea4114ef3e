// Stand-in for Minecraft's RecipeManager: loads data/<ns>/recipes/*.json through the serializer named by "type" and answers lookups by type.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new Gson();
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);

    private Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> recipes = Map.of();
    private Map<ResourceLocation, Recipe<?>> byName = Map.of();

    public RecipeManager() {
        super(GSON, "recipes");
    }

    /** apply: parses every recipe file; a file that fails is logged and left out. */
    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        List<Recipe<?>> loaded = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonElement> entry : files.entrySet()) {
            ResourceLocation id = entry.getKey();
            if (id.m_135815_().startsWith("_")) continue;
            // Unlike Forge's recipe manager, this stub checks no "conditions" block, so a recipe
            // whose load conditions would fail is still parsed and kept.
            try {
                JsonElement json = entry.getValue();
                if (!json.isJsonObject()) throw new JsonSyntaxException("Expected a recipe object, got " + json);
                loaded.add(m_44045_(id, json.getAsJsonObject()));
            } catch (IllegalArgumentException | JsonParseException e) {
                LOGGER.error("Recipe {} skipped: {}", id, e.getMessage());
            }
        }
        m_44024_(loaded);
        LOGGER.info("{} recipes ready", byName.size());
    }

    /** fromJson: the serializer registered under the JSON "type" reads the recipe. */
    public static Recipe<?> m_44045_(ResourceLocation id, JsonObject json) {
        String type = GsonHelper.m_13906_(json, "type");
        RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
        if (serializer == null) throw new JsonSyntaxException("No serializer for recipe type " + type);
        return serializer.m_6729_(id, json);
    }

    /** replaceRecipes: the manager holds exactly these recipes afterwards. */
    public void m_44024_(Iterable<Recipe<?>> newRecipes) {
        Map<RecipeType<?>, Map<ResourceLocation, Recipe<?>>> byType = new HashMap<>();
        Map<ResourceLocation, Recipe<?>> names = new LinkedHashMap<>();
        for (Recipe<?> recipe : newRecipes) {
            if (names.containsKey(recipe.m_6423_())) throw new IllegalStateException("Two recipes share the id " + recipe.m_6423_());
            names.put(recipe.m_6423_(), recipe);
            byType.computeIfAbsent(recipe.m_6671_(), t -> new LinkedHashMap<>()).put(recipe.m_6423_(), recipe);
        }
        this.recipes = byType;
        this.byName = names;
    }

    /** getRecipeFor: the first recipe of the type that matches the container. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : byType(type).values()) {
            T typed = (T) recipe;
            if (typed.m_5818_(container, level)) return Optional.of(typed);
        }
        return Optional.empty();
    }

    /**
     * getRemainingItemsFor: what the matching recipe leaves in each slot; with no matching recipe,
     * the container's own stacks.
     */
    public <C extends Container, T extends Recipe<C>> NonNullList<ItemStack> m_44069_(RecipeType<T> type, C container, Level level) {
        Optional<T> recipe = m_44015_(type, container, level);
        if (recipe.isPresent()) return recipe.get().m_7457_(container);
        NonNullList<ItemStack> items = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < items.size(); i++) items.set(i, container.m_8020_(i));
        return items;
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> recipe : byType(type).values()) out.add((T) recipe);
        return out;
    }

    /** getRecipes */
    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(byName.values());
    }

    /** getRecipeIds */
    public Stream<ResourceLocation> m_44073_() {
        return List.copyOf(byName.keySet()).stream();
    }

    private Map<ResourceLocation, Recipe<?>> byType(RecipeType<?> type) {
        return recipes.getOrDefault(type, Map.of());
    }
}
