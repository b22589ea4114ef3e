/*
 * Checks what the mod's JEI plugin registers once the game has booted: one recipe category per
 * machine kind plus a tuning category, each with its recipes and its machine as catalyst, an info
 * page for the essence bottle, and the layout that one category draws for a single recipe.
 * Registrations are read back from the record that game().jei() returns. Drawing goes through
 * PluginLoader.draw with a GuiGraphics that records the slots and text it receives.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import com.valvomex.piglinresonance.compat.jei.ResonanceJeiPlugin;
import com.valvomex.piglinresonance.compat.jei.TuningCategory;
import com.valvomex.piglinresonance.machine.MachineKind;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModFluids;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.List;

import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.load.PluginLoader;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import org.junit.jupiter.api.Test;

/** What JEI shows once the client has started: the mod's plugin, run by the JEI stand-in. */
class JeiTest {

    /** A category per machine kind holding that kind's recipes from the recipe manager, with the machine as catalyst; tuning; info pages. */
    @Test
    void jeiListsEveryMachineWithItsRecipesAndCatalyst() {
        PluginLoader.Registered jei = game().jei();
        RecipeManager manager = game().server().m_129894_();
        // The one category beyond the machine kinds is tuning.
        assertEquals(MachineKind.values().length + 1, jei.categories().size());
        for (MachineKind kind : MachineKind.values()) {
            RecipeType<ResonanceRecipe> type = ResonanceJeiPlugin.type(kind);
            assertNotNull(jei.category(type), kind.id);
            List<ResonanceRecipe> recipes = jei.recipes(type);
            // The category must hold exactly the recipe manager's list for that kind's recipe
            // type, in the same order.
            assertEquals(manager.m_44013_(kind.recipeType()), recipes, kind.id);
            // Only the echo player and the echo drill may have no recipes; every other kind needs
            // at least one.
            assertTrue(kind == MachineKind.ECHO_PLAYER || kind == MachineKind.ECHO_DRILL || !recipes.isEmpty(), kind.id);
            // The first catalyst listed is the one checked against the kind's machine block item.
            ItemStack catalyst = jei.catalysts().get(type).get(0);
            assertTrue(catalyst.m_150930_(ModBlocks.machine(kind).m_5456_()), kind.id);
        }
        // The tuning recipes are the TunedKind values themselves, in declaration order.
        assertEquals(List.of(TunedKind.values()), jei.recipes(TuningCategory.TYPE));
        assertTrue(jei.catalysts().get(TuningCategory.TYPE).get(0).m_150930_(TechBlocks.CRYSTAL_TUNER.get().m_5456_()));
        // Some info page must list the essence bottle among its ingredients and open with the
        // essence bottle's translation key.
        assertTrue(jei.infos().stream().anyMatch(page -> page.ingredients().stream()
                        .anyMatch(i -> i instanceof ItemStack s && s.m_150930_(ModItems.ESSENCE_BOTTLE.get()))
                && page.description().get(0).equals(Component.m_237115_("piglinresonance.jei.info.essence_bottle"))));
    }

    /** The extractor's shard recipe lays out two shards in, 200 mB of essence out where the item output would be. */
    @Test
    void extractorRecipeShowsShardsInAndEssenceOut() {
        RecipeType<ResonanceRecipe> type = ResonanceJeiPlugin.type(MachineKind.EXTRACTOR);
        IRecipeCategory<ResonanceRecipe> category = game().jei().category(type);
        // Picks the one recipe by id; orElseThrow fails the test if it is not registered.
        ResonanceRecipe recipe = game().jei().recipes(type).stream()
                .filter(r -> r.m_6423_().equals(PiglinResonance.id("extracting/essence_from_echolite_shard"))).findFirst().orElseThrow();
        assertEquals(Component.m_237115_("piglinresonance.jei.extracting"), category.getTitle());
        GuiGraphics g = new GuiGraphics();
        List<PluginLoader.Slot> slots = PluginLoader.draw(category, recipe, g).slots();
        // Exactly two slots: the shard input and the fluid output.
        assertEquals(2, slots.size());
        PluginLoader.Slot in = slots.get(0), out = slots.get(1);
        assertEquals(RecipeIngredientRole.INPUT, in.role());
        ItemStack shards = (ItemStack) in.ingredients().get(0);
        assertTrue(shards.m_150930_(MachineTest.item("echolite_shard")) && shards.m_41613_() == 2);
        assertEquals(RecipeIngredientRole.OUTPUT, out.role());
        // The fluid sits at x 106, the spot the category uses for an item output.
        assertEquals(106, out.x());
        assertEquals(new PluginLoader.FluidIngredient(ModFluids.ESSENCE.source.get(), 200), out.ingredients().get(0));
        assertTrue(g.drawnText().stream().anyMatch(t -> t.text().contains("FE")), g.drawnText().toString());
    }
}
