package com.valvomex.piglinresonance.client.ui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fluids.FluidStack;

import org.jetbrains.annotations.Nullable;

/** Вертикальный бак в коже {@link PUi}: уровень жидкости снизу вверх и подсказка в mB. */
public final class FluidGauge {

    private FluidGauge() {}

    /** Рисует бак; заполнение — amount / capacity. */
    public static void render(GuiGraphics gui, int x, int y, int w, int h, FluidStack fluid, int capacity, int accentRgb) {
        // An empty stack or a capacity of 0 or less gives an empty bar instead of a division by
        // zero.
        double fraction = fluid.isEmpty() || capacity <= 0 ? 0.0 : (double) fluid.getAmount() / capacity;
        PUi.gauge(gui, x, y, w, h, fraction, accentRgb);
        // Риски на четвертях бака.
        for (int i = 1; i < 4; i++) {
            // Marks are measured up from the bottom inner row with integer division: h = 50 puts
            // them 12, 24 and 36 rows above y + 49.
            int ty = y + h - 1 - (h - 2) * i / 4;
            gui.m_280509_(x + 1, ty, x + 1 + w / 3, ty + 1, PUi.withAlpha(0x50, 0xFFFFFF));
        }
    }

    /** Попадание курсора в бак; координаты относительно панели. */
    public static boolean hovered(int relX, int relY, int x, int y, int w, int h) {
        // Right and bottom edges are exclusive, so a bar of width w covers exactly w columns.
        return relX >= x && relX < x + w && relY >= y && relY < y + h;
    }

    /** Подсказка: заголовок, жидкость, amount / capacity mB и, при needMb > 0, сколько нужно рецепту. */
    public static void tooltip(GuiGraphics gui, Font font, int mouseX, int mouseY, FluidStack fluid, int capacity,
                               String title, int needMb, @Nullable String needLabel) {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.m_237113_(title));
        lines.add(fluid.isEmpty() ? Component.m_237113_("§8Пусто") : Component.m_237113_("§f").m_7220_(fluid.getDisplayName()));
        // The amount line is shown even when the tank is empty.
        lines.add(Component.m_237113_("§7" + fluid.getAmount() + " / " + capacity + " mB"));
        if (needMb > 0) {
            lines.add(Component.m_237113_("§7" + (needLabel == null ? "Нужно" : needLabel) + ": §f" + needMb + " mB"));
        }
        gui.m_280666_(font, lines, mouseX, mouseY);
    }
}
