/*
 * Draws the Singing Garden container screen from menu getters: an essence tank gauge, a progress
 * arrow, a 5x5 plot map, the slots, and text lines for the tuned kind, plot stats and status. The
 * panel, tank, arrow, slot frames and title share one accent, the tuned kind's color or a green
 * default when no kind is set, and accent() recomputes it on each call. The main render method
 * adds the tank and plot tooltips itself after the parent's drawing, using hit boxes that mirror
 * the drawn positions.
 */
package com.valvomex.piglinresonance.client.tech;

import com.valvomex.piglinresonance.client.ui.FluidGauge;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.tech.SingingGardenMenu;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/**
 * The Singing Garden panel: the essence tank, the growth flow arrow, the live
 * 5x5 plot diagram, the slots and the status lines.
 */
public class SingingGardenScreen extends AbstractContainerScreen<SingingGardenMenu> {
  /**
   * Used whenever the menu has no kind, and for lamp cells whose index maps to no TunedKind.
   */
  private static final int DEFAULT_ACCENT = 0x8FDCA6;
  private static final int FLORA_COLOR = 0x4E9C5C;

  public SingingGardenScreen(SingingGardenMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    // 216 and 204 go to PUi.panel as width and height, 12 and 8 place the title, and 27 and 109
    // place the f_169604_ label in m_280003_.
    this.f_97726_ = 216;
    this.f_97727_ = 204;
    this.f_97728_ = 12;
    this.f_97729_ = 8;
    this.f_97730_ = 27;
    this.f_97731_ = 109;
  }

  private int accent() {
    TunedKind kind = f_97732_.kind();
    return kind == null ? DEFAULT_ACCENT : kind.color;
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    PUi.backdrop(g, f_96543_, f_96544_);
    super.m_88315_(g, mouseX, mouseY, partialTick);
    m_280072_(g, mouseX, mouseY);

    int rx = mouseX - f_97735_;
    int ry = mouseY - f_97736_;
    // The same 16x64 box at (14, 30) as the tank drawn in m_7286_.
    if (FluidGauge.hovered(rx, ry, 14, 30, 16, 64)) {
      FluidGauge.tooltip(g, f_96547_, mouseX, mouseY, f_97732_.essence(),
          f_97732_.tankCapacity(),
          Component.m_237115_("piglinresonance.singing_garden.tank").getString(), 0, null);
    }
    // Five 11-pixel cells from (150, 32) give a hit box of 150 to 204 by 32 to 86, matching
    // renderPlot.
    int size = 11;
    if (rx >= 150 && rx < 150 + size * 5 && ry >= 32 && ry < 32 + size * 5) {
      List<Component> lines = new ArrayList<>();
      lines.add(Component.m_237115_("piglinresonance.singing_garden.plot"));
      // Legend lines, each tinted with its own color: flora green, lamp yellow and a grey hint.
      lines.add(Component.m_237115_("piglinresonance.singing_garden.plot.flora")
          .m_130938_(s -> s.m_178520_(FLORA_COLOR)));
      lines.add(Component.m_237115_("piglinresonance.singing_garden.plot.lamp")
          .m_130938_(s -> s.m_178520_(0xFFE070)));
      lines.add(Component.m_237115_("piglinresonance.singing_garden.plot.hint")
          .m_130938_(s -> s.m_178520_(0xFF8A8A9A)));
      g.m_280666_(f_96547_, lines, mouseX, mouseY);
    }
  }

  @Override
  protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
    int accent = accent();
    PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, accent);
    PUi.separator(g, f_97735_ + 12, f_97736_ + 20, f_97726_ - 24);
    // The second separator sits at y 106.
    PUi.separator(g, f_97735_ + 12, f_97736_ + 120 - 14, f_97726_ - 24);

    FluidGauge.render(g, f_97735_ + 14, f_97736_ + 30, 16, 64,
        f_97732_.essence(), f_97732_.tankCapacity(), accent);

    renderFlow(g, accent);
    renderPlot(g);
    PUi.small(g, f_96547_,
        Component.m_237115_("piglinresonance.singing_garden.plot"),
        f_97735_ + 150, f_97736_ + 32 - 10, 0xFF8A8A9A);

    for (Slot slot : f_97732_.f_38839_) {
      boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
      PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, accent, hovered);
    }
  }

  /**
   * The flow arrow: fills with the accent color as the cycle progresses, with
   * a moving dot while growing.
   */
  private void renderFlow(GuiGraphics g, int accent) {
    int x = f_97735_ + 70;
    int y = f_97736_ + 52;
    int len = 34;
    // A total of zero or less gives an empty arrow, and progress beyond the total is clamped to
    // full.
    double fraction = f_97732_.total() <= 0 ? 0D
        : Math.min(1D, f_97732_.progress() / (double) f_97732_.total());

    arrow(g, x, y, len, 0x26FFFFFF);
    // For example, progress 30 of 120 gives 0.25, and 34 × 0.25 = 8.5 rounds to 9 filled pixels.
    int filled = (int) Math.round(len * fraction);
    if (filled > 0) {
      // The accent arrow is drawn inside the box from x to x + filled and y − 8 to y + 9, which
      // covers the head's full height, so only the filled part shows over the faint base arrow.
      g.m_280588_(x, y - 8, x + filled, y + 9);
      arrow(g, x, y, len, PUi.withAlpha(0xE6, accent));
      g.m_280618_();
    }

    if (f_97732_.status() == SingingGardenMenu.Status.GROWING) {
      // The dot steps one pixel per 50 units of Util.m_137550_() and wraps every 34 steps.
      int dot = (int) ((Util.m_137550_() / 50) % len);
      g.m_280509_(x + dot, y - 2, x + dot + 2, y + 3, PUi.withAlpha(0xFF, 0xFFFFFF));
    }
  }

  private static void arrow(GuiGraphics g, int x, int y, int len, int color) {
    // Of the 34 pixels, 25 form the shaft and 9 form the head.
    int head = 9;
    int shaft = len - head;
    PUi.roundedRect(g, x, y - 2, shaft, 5, 2, color);
    for (int i = 0; i < head; i++) {
      // The head narrows column by column: i = 0 gives half 5 (11 pixels tall) and i = 8 gives
      // half 1 (3 pixels tall).
      int half = (int) Math.round(4.5 * (1D - i / (double) head));
      g.m_280509_(x + shaft + i, y - half, x + shaft + i + 1, y + half + 1, color);
    }
  }

  /** The 5x5 plot diagram: flora, core, empty cells and tuned lamps in their colors. */
  private void renderPlot(GuiGraphics g) {
    // Cells are 10 pixels on an 11-pixel pitch, which leaves a one-pixel gap between them.
    int size = 11;
    for (int row = 0; row < 5; row++) {
      for (int col = 0; col < 5; col++) {
        int x = f_97735_ + 150 + col * size;
        int y = f_97736_ + 32 + row * size;
        int cell = 10;
        SingingGardenMenu.Cell what = f_97732_.cell(row, col);
        switch (what) {
          case FLORA -> {
            PUi.roundedRect(g, x, y, cell, cell, 2, PUi.withAlpha(0xB0, FLORA_COLOR));
            // A little stem.
            g.m_280509_(x + 4, y + 2, x + 6, y + cell - 2, PUi.withAlpha(0x80, 0x2F6B33));
          }
          case CORE -> {
            PUi.roundedRect(g, x, y, cell, cell, 2, PUi.withAlpha(0x60, 0xE0B24A));
            PUi.roundedBorder(g, x, y, cell, cell, 2, PUi.withAlpha(0xC0, 0xE0B24A));
          }
          case EMPTY -> PUi.roundedRect(g, x, y, cell, cell, 2, 0x1AFFFFFF);
          default -> {
            // Any cell that is not FLORA, CORE or EMPTY is drawn as a lamp, and its offset from
            // LAMP_GROWTH picks the kind. A null result falls back to DEFAULT_ACCENT.
            TunedKind kind = TunedKind.byIndex(/* lamp cells are ordered by kind */
                what.ordinal() - SingingGardenMenu.Cell.LAMP_GROWTH.ordinal());
            int color = kind == null ? DEFAULT_ACCENT : kind.color;
            PUi.roundedRect(g, x, y, cell, cell, 2, PUi.withAlpha(0xE0, color));
            PUi.roundedBorder(g, x, y, cell, cell, 2, PUi.withAlpha(0xFF, 0xFFFFFF));
          }
        }
      }
    }
  }

  @Override
  protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    int accent = accent();
    g.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, PUi.withAlpha(0xFF, accent), false);

    TunedKind kind = f_97732_.kind();
    // With no kind the no-tune text is grey; otherwise the kind's name goes into the tune line,
    // drawn in its color.
    Component tune = kind == null
        ? Component.m_237115_("piglinresonance.singing_garden.no_tune")
        : Component.m_237110_("piglinresonance.singing_garden.tune",
            Component.m_237115_("piglinresonance.tuned." + kind.key));
    g.m_280614_(f_96547_, tune, 40, 74, kind == null ? 0xFF8A8A9A : PUi.withAlpha(0xFF, kind.color), false);

    // Flower count, variety and the formatted speed fill the plot line.
    PUi.small(g, f_96547_,
        Component.m_237110_("piglinresonance.singing_garden.plot_line",
            f_97732_.flowers(), f_97732_.variety(), speed()),
        40, 86, 0xFFE8E8F0);

    String status;
    int color;
    switch (f_97732_.status()) {
      case GROWING -> {
        // Remaining is total minus progress, integer-divided by 20, so 230 left gives 11.
        status = Component.m_237110_("piglinresonance.singing_garden.growing",
            (f_97732_.total() - f_97732_.progress()) / 20).getString();
        color = 0xFF8FDCA6;
      }
      case NO_STRUCTURE -> {
        status = Component.m_237115_("piglinresonance.singing_garden.no_structure").getString();
        color = 0xFFEE7A7A;
      }
      case NO_LAMP -> {
        status = Component.m_237115_("piglinresonance.singing_garden.no_lamp").getString();
        color = 0xFFF2C14E;
      }
      case NO_CRYSTAL -> {
        status = Component.m_237115_("piglinresonance.singing_garden.no_crystal").getString();
        color = 0xFFF2C14E;
      }
      case NO_ESSENCE -> {
        status = Component.m_237115_("piglinresonance.singing_garden.no_essence").getString();
        color = 0xFFF2C14E;
      }
      // Every status not listed above, not only OUTPUT_FULL, shows the output-full text.
      default -> {
        status = Component.m_237115_("piglinresonance.singing_garden.output_full").getString();
        color = 0xFFF2C14E;
      }
    }
    // Wraps at 102 pixels, with 2 passed as the last argument to smallWrapped.
    PUi.smallWrapped(g, f_96547_, Component.m_237113_(status), 40, 98, 102, color, 2);

    g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);
  }

  private String speed() {
    // Treats speed as hundredths and shows one decimal after a comma, truncating, so 125 gives
    // ×1,2 and 100 gives ×1,0.
    int value = f_97732_.speed();
    return "×" + value / 100 + "," + (value % 100) / 10;
  }
}
