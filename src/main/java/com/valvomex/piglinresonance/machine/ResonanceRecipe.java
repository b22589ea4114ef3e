/*
 * Defines a machine recipe whose counted item inputs are matched shapelessly against distinct
 * container slots by a backtracking search, together with an optional fluid input and output,
 * energy, Source, processing time and a minimum beacon tier. The recipe contract calls m_5818_,
 * which copies the container's slots and asks assign for a full slot assignment. The nested
 * Serializer builds recipes from JSON with range checks and writes or reads them through a network
 * buffer. The buffer read must consume the fields in exactly the order the write emits them.
 */
package com.valvomex.piglinresonance.machine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Machine recipe: counted item inputs matched shapelessly against any container slots,
 *  an optional fluid input/output, plus energy, Source, processing time and beacon tier. */
public class ResonanceRecipe implements Recipe<Container> {

    /** One item input with a minimum count. */
    public record CountedIngredient(Ingredient ingredient, int count) {
        /**
         * A slot holding more items than needed still passes: with count 3, a stack of 5 matches
         * if the ingredient accepts it and m_41619_ is false.
         */
        public boolean test(ItemStack stack) {
            return !stack.m_41619_() && stack.m_41613_() >= count && ingredient.test(stack);
        }
    }

    private final ResourceLocation id;
    /**
     * Held as suppliers so the registry lookup happens only when m_6671_ or m_7707_ calls get, not
     * when the recipe is built.
     */
    private final Supplier<RecipeType<?>> type;
    private final Supplier<RecipeSerializer<?>> serializer;
    private final List<CountedIngredient> inputs;
    private final ItemStack result;
    private final int energy;
    private final int source;
    /** Processing time in ticks (at least 1). */
    private final int time;
    /** Minimum Beacon Synergy tier. */
    private final int beaconTier;
    /** FluidStack of fluid input (empty = no fluid input). */
    private final FluidStack fluidInput;
    /** FluidStack of fluid output (empty = no fluid output). */
    private final FluidStack fluidOutput;

    public ResonanceRecipe(ResourceLocation id, Supplier<RecipeType<?>> type,
            Supplier<RecipeSerializer<?>> serializer, List<CountedIngredient> inputs,
            ItemStack result, int energy, int source, int time, int beaconTier) {
        // Both fluids are FluidStack.EMPTY, so acceptsTank accepts any tank for recipes built this
        // way.
        this(id, type, serializer, inputs, result, energy, source, time, beaconTier,
                FluidStack.EMPTY, FluidStack.EMPTY);
    }

    public ResonanceRecipe(ResourceLocation id, Supplier<RecipeType<?>> type,
            Supplier<RecipeSerializer<?>> serializer, List<CountedIngredient> inputs,
            ItemStack result, int energy, int source, int time, int beaconTier,
            FluidStack fluidInput, FluidStack fluidOutput) {
        this.id = id;
        this.type = type;
        this.serializer = serializer;
        // The recipe keeps an unmodifiable copy, so later changes to the caller's list do not
        // reach it; List.copyOf also throws on null elements.
        this.inputs = List.copyOf(inputs);
        this.result = result;
        this.energy = energy;
        this.source = source;
        // A time of 0 or -5 from JSON or the buffer becomes 1 tick.
        this.time = Math.max(1, time);
        this.beaconTier = beaconTier;
        // Copies the stacks so that changing the passed-in FluidStack afterwards does not alter
        // the recipe.
        this.fluidInput = fluidInput.copy();
        this.fluidOutput = fluidOutput.copy();
    }

    public FluidStack fluidInput() {
        return fluidInput;
    }

    public FluidStack fluidOutput() {
        return fluidOutput;
    }

    /** True if the tank's fluid fits this recipe's fluid input, or either of them is empty. */
    public boolean acceptsTank(FluidStack tank) {
        // An empty tank counts as compatible, so a recipe with a fluid input can still be matched
        // before any fluid is loaded; otherwise the tank's fluid is compared with m_6212_.
        return fluidInput.isEmpty() || tank.isEmpty()
                || tank.getFluid().m_6212_(fluidInput.getFluid());
    }

    public List<CountedIngredient> inputs() {
        return inputs;
    }

    public ItemStack result() {
        return result;
    }

    public int energy() {
        return energy;
    }

    public int source() {
        return source;
    }

    /** Processing time in ticks. */
    public int time() {
        return time;
    }

    /** Minimum beacon synergy tier. */
    public int beaconTier() {
        return beaconTier;
    }

    /**
     * Match the item pile — a perfect matching (input[i] maps to a free slot, count ≤
     * slot count). The returned array holds the chosen slot for each input (for consume).
     *
     * @return array of length inputs.size() with the slot of each input, else {@code null}.
     */
    public int[] assign(List<ItemStack> slots) {
        int[] chosen = new int[inputs.size()];
        // Marks slots already given to an earlier input, so two inputs can never share one slot
        // even if that slot's count would cover both.
        boolean[] used = new boolean[slots.size()];
        // With zero inputs, which the serializer allows when a fluid input is set, place succeeds
        // at once and an empty array is returned rather than null.
        return place(0, slots, used, chosen) ? chosen : null;
    }

    /**
     * Depth-first search: input is the index of the next input to place, and all earlier inputs
     * already own a slot in chosen. Example: inputs A (any log, 1) and B (oak log, 4) with slots
     * [oak x4, birch x1]; A first takes slot 0, B finds nothing, so slot 0 is released and A takes
     * slot 1, then B takes slot 0. The worst case grows exponentially with input count, which the
     * serializer caps at maxInputs.
     */
    private boolean place(int input, List<ItemStack> slots, boolean[] used, int[] chosen) {
        if (input == inputs.size()) return true;
        CountedIngredient need = inputs.get(input);
        for (int s = 0; s < slots.size(); s++) {
            if (used[s] || !need.test(slots.get(s))) continue;
            used[s] = true;
            chosen[input] = s;
            if (place(input + 1, slots, used, chosen)) return true;
            // Unmarking here is what lets a later branch reuse this slot; without it, the first
            // wrong choice would block every other assignment.
            used[s] = false;
        }
        return false;
    }

    // --- Recipe<Container> contract ---

    @Override
    public boolean m_5818_(Container container, Level level) {
        // Copies the container into a list so that assign works on any Container size, including
        // ones with more slots than inputs.
        List<ItemStack> slots = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) slots.add(container.m_8020_(i));
        return assign(slots) != null;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        // Unlike m_8043_ below, which hands out the stored stack itself, this returns the result
        // passed through m_41777_.
        return result.m_41777_();
    }

    @Override
    public boolean m_8004_(int w, int h) {
        // Layout plays no part in matching, so every width and height is accepted.
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        // Only the ingredients are listed; the counts are dropped, so this list alone cannot
        // reproduce the matching rule.
        NonNullList<Ingredient> list = NonNullList.m_122779_();
        for (CountedIngredient in : inputs) list.add(in.ingredient());
        return list;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return serializer.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return type.get();
    }

    /** JSON: {@code {inputs?:[{ingredient, count?}..], result?, energy?, source?, beacon_tier?, time?,
     *  fluid_input?, fluid_output?}}. An input without count = count 1. Inputs — 1..maxInputs,
     *  or 0..maxInputs when a fluid input is given. A result item or a fluid output is required. */
    public static final class Serializer implements RecipeSerializer<ResonanceRecipe> {

        private final Supplier<RecipeType<?>> type;
        private final int maxInputs;
        /**
         * Lets every recipe this serializer creates return this same instance from m_7707_.
         */
        private final Supplier<RecipeSerializer<?>> self = () -> this;

        public Serializer(RegistryObject<? extends RecipeType<?>> type, int maxInputs) {
            this.type = type::get;
            this.maxInputs = maxInputs;
        }

        @Override
        public ResonanceRecipe m_6729_(ResourceLocation id, JsonObject json) {
            FluidStack fluidIn = json.has("fluid_input")
                    ? fluidFromJson(id, GsonHelper.m_13930_(json, "fluid_input"))
                    : FluidStack.EMPTY;
            FluidStack fluidOut = json.has("fluid_output")
                    ? fluidFromJson(id, GsonHelper.m_13930_(json, "fluid_output"))
                    : FluidStack.EMPTY;
            // A missing inputs key behaves like an empty array and then goes through the same size
            // check.
            JsonArray array = json.has("inputs") ? GsonHelper.m_13933_(json, "inputs") : new JsonArray();
            // A recipe with a fluid input may have no item inputs; otherwise at least one.
            int min = fluidIn.isEmpty() ? 1 : 0;
            if (array.size() < min || array.size() > maxInputs) {
                throw new IllegalArgumentException("Рецепт " + id + ": входов должно быть от " + min + " до " + maxInputs);
            }
            List<CountedIngredient> inputs = new ArrayList<>();
            for (JsonElement el : array) {
                JsonObject obj = el.getAsJsonObject();
                Ingredient ingredient = Ingredient.m_43917_(obj.get("ingredient"));
                // count — сколько предметов этого инпута нужно. Дефолт 1.
                int count = GsonHelper.m_13824_(obj, "count", 1);
                if (count < 1 || count > 64) throw new IllegalArgumentException("Рецепт " + id + ": число входа вне 1..64");
                inputs.add(new CountedIngredient(ingredient, count));
            }
            // Result is optional; when absent, ItemStack.f_41583_ is stored and the check below
            // requires a fluid output instead.
            ItemStack result = json.has("result") ? ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")) : ItemStack.f_41583_;
            if (result.m_41619_() && fluidOut.isEmpty()) throw new IllegalArgumentException("Рецепт " + id + ": нет ни предмета, ни жидкости на выходе");
            // Defaults are energy 0, source 0, time 200 and beacon tier 0; none of them are
            // range-checked here, apart from the constructor raising time to at least 1.
            return new ResonanceRecipe(id, type, self, inputs, result,
                    GsonHelper.m_13824_(json, "energy", 0),
                    GsonHelper.m_13824_(json, "source", 0),
                    GsonHelper.m_13824_(json, "time", 200),
                    GsonHelper.m_13824_(json, "beacon_tier", 0),
                    fluidIn, fluidOut);
        }

        /** JSON жидкости: {@code {fluid, amount?}} (amount по умолчанию 1000, 1..64000);
         *  текучая форма жидкости приводится к источнику. */
        private static FluidStack fluidFromJson(ResourceLocation id, JsonObject obj) {
            // The fluid key is required; an id missing from the Forge registry gives null, and
            // Fluids.f_76191_ is rejected with it below.
            ResourceLocation name = new ResourceLocation(GsonHelper.m_13906_(obj, "fluid"));
            Fluid fluid = ForgeRegistries.FLUIDS.getValue(name);
            if (fluid == null || fluid == Fluids.f_76191_) {
                throw new IllegalArgumentException("Рецепт " + id + ": неизвестная жидкость " + name);
            }
            if (fluid instanceof FlowingFluid flowing) fluid = flowing.m_5613_();
            int amount = GsonHelper.m_13824_(obj, "amount", 1000);
            if (amount < 1 || amount > 64_000) throw new IllegalArgumentException("Рецепт " + id + ": объём жидкости вне 1..64000");
            return new FluidStack(fluid, amount);
        }

        @Override
        public ResonanceRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // The read order mirrors m_6178_: input count, then ingredient-count pairs, result,
            // energy, source, time, beacon tier, fluid input and fluid output.
            int n = buf.m_130242_();
            List<CountedIngredient> inputs = new ArrayList<>(n);
            // Java evaluates constructor arguments left to right, so each ingredient is read
            // before its count, just as they were written.
            for (int i = 0; i < n; i++) inputs.add(new CountedIngredient(Ingredient.m_43940_(buf), buf.m_130242_()));
            ItemStack result = buf.m_130267_();
            // Values taken from the buffer skip the JSON checks on maxInputs, count range and
            // fluid amount; only the constructor's time clamp applies again.
            return new ResonanceRecipe(id, type, self, inputs, result,
                    buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.readFluidStack(), buf.readFluidStack());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ResonanceRecipe recipe) {
            // Any change to this write sequence must be matched in m_8005_, or every field after
            // the change is read from the wrong position.
            buf.m_130130_(recipe.inputs.size());
            for (CountedIngredient in : recipe.inputs) {
                in.ingredient().m_43923_(buf);
                buf.m_130130_(in.count());
            }
            buf.m_130055_(recipe.result);
            buf.m_130130_(recipe.energy);
            buf.m_130130_(recipe.source);
            buf.m_130130_(recipe.time);
            buf.m_130130_(recipe.beaconTier);
            buf.writeFluidStack(recipe.fluidInput);
            buf.writeFluidStack(recipe.fluidOutput);
        }
    }
}
