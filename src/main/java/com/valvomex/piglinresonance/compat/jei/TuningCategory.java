/*
 * Defines a JEI recipe category in which each TunedKind value is one recipe page. Every page shows
 * the essence crystal as input, the crystal tuner as catalyst and the tuned block for that kind as
 * output. JEI calls setRecipe to place the slots and draw to paint a kind strip and an energy
 * label on a fixed 130×44 area.
 */
package com.valvomex.piglinresonance.compat.jei;

import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.TunedKind;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** JEI: essence crystal ▶ the crystal tuner ▶ the chosen tuned crystal. */
public class TuningCategory implements IRecipeCategory<TunedKind> {
    /**
     * Recipes registered under this type are typed as TunedKind, so each enum constant stands for
     * one page.
     */
    public static final RecipeType<TunedKind> TYPE =
            RecipeType.create("piglinresonance", "tuning", TunedKind.class);

    /**
     * Slot x positions 4, 57 and 110, plus the 78-wide strip in draw, all fit inside this width.
     */
    private static final int WIDTH = 130;
    private static final int HEIGHT = 44;

    private final IDrawable icon;

    public TuningCategory(IGuiHelper gui) {
        this.icon = gui.createDrawableItemStack(new ItemStack(TechBlocks.CRYSTAL_TUNER.get()));
    }

    @Override public RecipeType<TunedKind> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("piglinresonance.jei.tuning"); }
    @Override public int getWidth() { return WIDTH; }
    @Override public int getHeight() { return HEIGHT; }
    @Override public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder b, TunedKind kind, IFocusGroup focuses) {
        // Only the output depends on the kind; the input and catalyst are the same on every page.
        b.addSlot(RecipeIngredientRole.INPUT, 4, 6).addItemStack(new ItemStack(ModItems.ESSENCE_CRYSTAL.get()));
        b.addSlot(RecipeIngredientRole.OUTPUT, 110, 6).addItemStack(new ItemStack(TechBlocks.tuned(kind)));
        b.addSlot(RecipeIngredientRole.CATALYST, 57, 24).addItemStack(new ItemStack(TechBlocks.CRYSTAL_TUNER.get()));
    }

    @Override
    public void draw(TunedKind kind, IRecipeSlotsView slots, GuiGraphics g, double mx, double my) {
        Font f = Minecraft.m_91087_().f_91062_;
        // The bar runs from x 26 to 104, between the input slot and the output slot at 110.
        int y = 10, x = 26, w = 78;
        PUi.roundedRect(g, x, y, w, 8, 2, 0x22FFFFFF);
        // one colour tick per kind, the chosen one bright
        for (TunedKind k : TunedKind.values()) {
            // Ticks step across the inner width w-12 = 66 in thirds, so ordinals 0..3 land at px
            // 32, 54, 76 and 98.
            int px = x + 6 + k.ordinal() * (w - 12) / 3;
            // Alpha 64 is about a quarter of 255, so the kinds not on this page are dimmed.
            int a = k == kind ? 255 : 64;
            g.m_280509_(px - 1, y + 1, px + 2, y + 7, PUi.withAlpha(a, k.color));
        }
        // OR-ing in 0xFF000000 draws the name opaque, whatever alpha bits kind.color carries.
        PUi.small(g, f, Component.m_237115_("piglinresonance.tuned." + kind.key), x, y - 8, 0xFF000000 | kind.color);
        // The energy label is a fixed 40,000 FE on every page, formatted by PUi.compact.
        PUi.small(g, f, Component.m_237113_(PUi.compact(40_000L) + " FE"), 78, 30, 0xFF8A8A9A);
    }
}
