/*
 * Draws one JEI recipe page for a single MachineKind on a 150×58 canvas. setRecipe places the
 * interactive slots, and draw paints the frames behind them. Both call inputs with the same input
 * count and fluid flag, so slot frames and items line up. Both also move the output tank to x 106
 * whenever result() has m_41619_ true. The icon and accent colour are fixed per kind in the
 * constructor.
 */
package com.valvomex.piglinresonance.compat.jei;

import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.client.MachineScreen;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.machine.MachineKind;
import com.valvomex.piglinresonance.machine.ResonanceRecipe;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraftforge.fluids.FluidType;

/**
 * Вкладка станка в JEI: слоты ингредиентов, баки жидкостей и выход.
 */
public class MachineCategory implements IRecipeCategory<ResonanceRecipe> {
    private static final int WIDTH = 150;
    private static final int HEIGHT = 58;

    /**
     * Tank area in pixels; the input tank sits at the left edge and the output tank near the right
     * edge, both starting 4 px from the top.
     */
    private static final int FLUID_W = 12, FLUID_H = 34;
    private static final int FLUID_IN_X = 3, FLUID_OUT_X = 131, FLUID_Y = 4;

    private final MachineKind kind;
    private final IDrawable icon;
    /**
     * Colour from MachineScreen.accentOf, reused for the border, slot frames, result frame, tank
     * frames and the arrow.
     */
    private final int accent;

    public MachineCategory(IGuiHelper gui, MachineKind kind) {
        this.kind = kind;
        this.icon = gui.createDrawableItemStack(new ItemStack(ResonanceJeiPlugin.block(kind)));
        this.accent = MachineScreen.accentOf(kind);
    }

    @Override
    public RecipeType<ResonanceRecipe> getRecipeType() {
        return ResonanceJeiPlugin.type(kind);
    }

    @Override
    public Component getTitle() {
        // The switch has no default, so every MachineKind constant needs a case here or the class
        // does not compile. The chosen suffix completes the translation key.
        return Component.m_237115_("piglinresonance.jei." + switch (kind) {
            case HARMONIZER -> "harmonizing";
            case ECHO_DISTILLER -> "echo_distilling";
            case CONDENSER -> "condensing";
            case EXTRACTOR -> "extracting";
            case CRYSTALLIZER -> "crystallizing";
            case INFUSER -> "infusing";
            case CRUSHER -> "crushing";
            case BATH -> "washing";
            case ECHO_PLAYER -> "echo_playing";
            case ECHO_DRILL -> "echo_drilling";
		});
	}

    @Override
    public int getWidth() {
        return WIDTH;
	}

    @Override
    public int getHeight() {
        return HEIGHT;
	}

    @Override
    public IDrawable getIcon() {
        return icon;
	}

    /** Раскладка 0–4 слотов входа; бак жидкости слева сдвигает их вправо. */
    private static int[][] inputs(int count, boolean fluidLeft) {
        int shift = fluidLeft ? 12 : 0;
        int[][] p = switch (count) {
            case 0 -> new int[0][];
            case 1 -> new int[][]{{20, 12}};
            case 2 -> new int[][]{{10, 12}, {30, 12}};
            case 3 -> new int[][]{{2, 12}, {20, 12}, {38, 12}};
            default -> new int[][]{{10, 2}, {30, 2}, {10, 22}, {30, 22}};
		};
        for (int[] xy : p) {
            xy[0] += shift;
		}
        return p;
	}

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, ResonanceRecipe recipe, IFocusGroup focuses) {
        boolean fluidIn = !recipe.fluidInput().isEmpty();
        int[][] pos = inputs(recipe.inputs().size(), fluidIn);
        // рамка слота рисуется от pos, предмет стоит на пиксель внутри — поэтому +1
        for (int i = 0; i < recipe.inputs().size(); i++) {
            ResonanceRecipe.CountedIngredient in = recipe.inputs().get(i);
            List<ItemStack> stacks = new ArrayList<>();
            // Each alternative of the ingredient goes in with its count set to in.count(), so JEI
            // cycles through the alternatives while showing the required amount.
            for (ItemStack s : in.ingredient().m_43908_()) {
                ItemStack copy = s.m_41777_();
                copy.m_41764_(in.count()); // показываем именно сколько нужно
                stacks.add(copy);
			}
            builder.addSlot(RecipeIngredientRole.INPUT, pos[i][0] + 1, pos[i][1] + 1).addItemStacks(stacks);
		}

        if (fluidIn) {
            // Tank capacity is at least one bucket, so small amounts draw as a partial fill. For
            // example, 250 gives a capacity of 1000 and a quarter-full tank, while 4000 gives a
            // capacity of 4000 and a full tank.
            builder.addSlot(RecipeIngredientRole.INPUT, FLUID_IN_X, FLUID_Y)
                    .setFluidRenderer(Math.max(FluidType.BUCKET_VOLUME, recipe.fluidInput().getAmount()), false, FLUID_W, FLUID_H)
                    .addFluidStack(recipe.fluidInput().getFluid(), recipe.fluidInput().getAmount());
		}
        if (!recipe.result().m_41619_()) {
            // This position is 5 px inside the 26×26 result frame that draw paints at 99,8.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 104, 13)
                    .addItemStacks(List.of(recipe.result().m_41777_()));
		}
        if (!recipe.fluidOutput().isEmpty()) {
            // если предметного выхода нет — бак жидкости встаёт на его место
            int outX = recipe.result().m_41619_() ? 106 : FLUID_OUT_X;
            builder.addSlot(RecipeIngredientRole.OUTPUT, outX, FLUID_Y)
                    .setFluidRenderer(Math.max(FluidType.BUCKET_VOLUME, recipe.fluidOutput().getAmount()), false, FLUID_W, FLUID_H)
                    .addFluidStack(recipe.fluidOutput().getFluid(), recipe.fluidOutput().getAmount());
		}
	}

    @Override
    public void draw(ResonanceRecipe recipe, IRecipeSlotsView slots, GuiGraphics g, double mouseX, double mouseY) {
        // Dark rounded background first, so every later frame and text is drawn over it.
        PUi.roundedRect(g, 0, 0, WIDTH, HEIGHT, 4, 0xE01A1A22);
        PUi.roundedBorder(g, 0, 0, WIDTH, HEIGHT, 4, PUi.withAlpha(0x70, accent));

        boolean fluidIn = !recipe.fluidInput().isEmpty();
        // Frames use the unshifted positions at 18 px, one pixel outside the item slots that
        // setRecipe places.
        for (int[] p : inputs(recipe.inputs().size(), fluidIn)) {
            PUi.slot(g, p[0], p[1], 18, accent, false);
		}
        if (fluidIn) {
            tankFrame(g, FLUID_IN_X, FLUID_Y);
		}
        if (!recipe.result().m_41619_()) {
            PUi.roundedRect(g, 99, 8, 26, 26, 4, PUi.withAlpha(0x22, accent));
            PUi.roundedBorder(g, 99, 8, 26, 26, 4, PUi.withAlpha(0x80, accent));
		}
        if (!recipe.fluidOutput().isEmpty()) {
            tankFrame(g, recipe.result().m_41619_() ? 106 : FLUID_OUT_X, FLUID_Y);
		}

        // стрелка процесса
        for (int i = 0; i < 26; i += 3) {
            // i runs 0, 3, …, 24, giving nine 2-px dashes from x 66 to x 92.
            g.m_280509_(66 + i, 20, 66 + i + 2, 22, PUi.withAlpha(0x90, accent));
		}

        Font font = Minecraft.m_91087_().f_91062_;
        String energy = PUi.compact(recipe.energy()) + " FE";
        // Source cost is appended only when it is positive; FE is always shown.
        if (recipe.source() > 0) energy += " · " + PUi.compact(recipe.source()) + " Source";
        PUi.small(g, font, Component.m_237113_(energy), 4, 44, 0xFFE8E8F0);
        // time() is divided by 20.0 and shown with one decimal place; for example, 100 gives 5.0
        // с.
        String time = String.format("%.1f с", recipe.time() / 20.0);
        // Right-aligned 4 px from the edge, using the string width scaled by 0.75.
        PUi.small(g, font, Component.m_237113_(time), WIDTH - 4 - (int) (font.m_92895_(time) * 0.75f), 44, 0xFF8A8A9A);
        // уровень маяка, если рецепт его требует
        if (recipe.beaconTier() > 0) {
            // Placed at the top right, at y 2, with the same right alignment as the time.
            String tier = "Маяк " + BeaconTier.roman(recipe.beaconTier());
            PUi.small(g, font, Component.m_237113_(tier),
                    WIDTH - 4 - (int) (font.m_92895_(tier) * 0.75f), 2, PUi.withAlpha(0xFF, 0xE0B24A));
        }
	}

    /**
     * Draws a frame one pixel larger than the tank on every side, so it surrounds the fluid that
     * JEI draws at x,y.
     */
    private void tankFrame(GuiGraphics g, int x, int y) {
        PUi.roundedRect(g, x - 1, y - 1, FLUID_W + 2, FLUID_H + 2, 2, 0x30000000);
        PUi.roundedBorder(g, x - 1, y - 1, FLUID_W + 2, FLUID_H + 2, 2, PUi.withAlpha(0x70, accent));
	}
}
