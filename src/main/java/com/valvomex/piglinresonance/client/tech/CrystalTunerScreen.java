/*
 * Draws the Crystal Tuner container screen and turns clicks and key presses into numbered button
 * ids that press sends for the menu. The button-building method lays out four step buttons and a
 * tune button (ids 0 to 4), one auto button per TunedKind (id 5 plus its ordinal) and an off
 * button (id 9). m_181908_ then shows, hides or restyles the auto row from the menu's module and
 * auto-target state. Each frame paints the backdrop, panel, slots, energy gauge, resonance scale
 * and wave scope, then the text labels and finally the tooltips, all read live from the menu.
 */
package com.valvomex.piglinresonance.client.tech;

import com.valvomex.piglinresonance.client.ui.PButton;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.tech.CrystalTunerMenu;
import com.valvomex.piglinresonance.tech.TunedKind;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import org.lwjgl.glfw.GLFW;

/**
 * The Crystal Tuner panel: slots, the energy gauge, the resonance scale with
 * its live needle, the wave scope and the controls. Action buttons, the auto
 * row and the keyboard shortcuts all send container button ids to the menu.
 */
public class CrystalTunerScreen extends AbstractContainerScreen<CrystalTunerMenu> {
  private static final int ACCENT = 0x8FE6FF;

  /**
   * Scale geometry is relative to the panel's top-left, and the scope, button row and auto row
   * reuse SCALE_X and SCALE_W so they line up in one 128-pixel column.
   */
  private static final int SCALE_X = 20;
  private static final int SCALE_Y = 20;
  private static final int SCALE_W = 128;
  private static final int SCALE_H = 10;

  private static final int OSC_Y = 34;
  private static final int OSC_H = 30;

  private static final int BUTTONS_Y = 68;
  private static final int AUTO_Y = 96;

  private static final int ENERGY_X = 8;

  /**
   * Filled in TunedKind.values() order, so a list index equals the kind's ordinal, which m_181908_
   * relies on when it picks the highlighted button.
   */
  private final List<PButton> autoButtons = new ArrayList<>();
  private PButton autoOff;

  public CrystalTunerScreen(CrystalTunerMenu menu, Inventory inventory, Component title) {
    super(menu, inventory, title);
    // 176 and 200 are the width and height handed to PUi.panel, and 107 is the y at which the
    // f_169604_ label is drawn in m_280003_.
    this.f_97726_ = 176;
    this.f_97727_ = 200;
    this.f_97731_ = 107;
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    int x = f_97735_ + SCALE_X;
    int y = f_97736_ + BUTTONS_Y;

    // The outer arrows send ids 0 and 3 and the inner ones send 1 and 2, and the key handler sends
    // the same ids.
    m_142416_(button(x, y, 16, "«", 0, PButton.Style.NORMAL));
    m_142416_(button(x + 18, y, 16, "‹", 1, PButton.Style.NORMAL));
    m_142416_(button(x + 36, y, 56,
        Component.m_237115_("piglinresonance.crystal_tuner.tune").getString(),
        4, PButton.Style.PRIMARY));
    m_142416_(button(x + 94, y, 16, "›", 2, PButton.Style.NORMAL));
    m_142416_(button(x + 112, y, 16, "»", 3, PButton.Style.NORMAL));

    // Cleared first so that rebuilding the buttons leaves no stale entries and the
    // index-to-ordinal match still holds.
    autoButtons.clear();
    int ax = f_97735_ + SCALE_X + 30;
    for (TunedKind kind : TunedKind.values()) {
      // Each auto button sits 20 pixels after the previous one and is 18 wide, with ax 30 past the
      // scale start, so ordinal 2 lands at scale x + 70. Its id is 5 plus the ordinal.
      PButton b = button(ax + kind.ordinal() * 20, f_97736_ + AUTO_Y, 18, "",
          5 + kind.ordinal(), PButton.Style.NORMAL);
      b.setAccent(kind.color);
      autoButtons.add(m_142416_(b));
    }
    // The off button, id 9, sits 82 pixels past ax, to the right of the kind buttons.
    autoOff = m_142416_(button(ax + 82, f_97736_ + AUTO_Y, 22,
        Component.m_237115_("piglinresonance.crystal_tuner.off").getString(), 9,
        PButton.Style.LINK));
  }

  private PButton button(int x, int y, int w, String text, int id, PButton.Style style) {
    // Ids 5 and up (the auto row) get height 10 and the rest get 14. The lambda captures id, so
    // each button sends its own value.
    return new PButton(x, y, w, id >= 5 ? 10 : 14, Component.m_237113_(text), style,
        ACCENT, b -> press(id));
  }

  private void press(int id) {
    // Nothing is sent when f_96541_ or its f_91072_ is null.
    if (f_96541_ != null && f_96541_.f_91072_ != null) {
      f_96541_.f_91072_.m_105208_(f_97732_.f_38840_, id);
    }
  }

  @Override
  public boolean m_7933_(int key, int scan, int modifiers) {
    // When Screen.m_96638_() is true, the arrow keys send the outer step ids 0 and 3 instead of 1
    // and 2. Either Enter key sends the tune id 4, and other keys fall through to the parent so
    // its own key handling still runs.
    boolean big = Screen.m_96638_();
    switch (key) {
      case GLFW.GLFW_KEY_LEFT:
        press(big ? 0 : 1);
        return true;
      case GLFW.GLFW_KEY_RIGHT:
        press(big ? 3 : 2);
        return true;
      case GLFW.GLFW_KEY_ENTER:
      case GLFW.GLFW_KEY_KP_ENTER:
        press(4);
        return true;
      default:
        return super.m_7933_(key, scan, modifiers);
    }
  }

  @Override
  public void m_181908_() {
    super.m_181908_();
    // The auto buttons and the off button are visible only while the menu reports a module. The
    // button whose index equals the target's ordinal is PRIMARY, and a null target leaves every
    // button NORMAL.
    boolean module = f_97732_.hasModule();
    TunedKind target = f_97732_.autoTarget();
    for (int i = 0; i < autoButtons.size(); i++) {
      PButton b = autoButtons.get(i);
      b.f_93624_ = module;
      b.setStyle(target != null && target.ordinal() == i
          ? PButton.Style.PRIMARY : PButton.Style.NORMAL);
    }
    autoOff.f_93624_ = module;
  }

  @Override
  public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
    // Order matters: the backdrop goes under everything, then the parent's drawing, then its
    // tooltip call, then the energy and auto tooltips on top.
    PUi.backdrop(g, f_96543_, f_96544_);
    super.m_88315_(g, mouseX, mouseY, partialTick);
    m_280072_(g, mouseX, mouseY);
    renderOwnTooltips(g, mouseX, mouseY);
  }

  @Override
  protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
    PUi.panel(g, f_97735_, f_97736_, f_97726_, f_97727_, ACCENT);
    PUi.separator(g, f_97735_ + 8, f_97736_ + 15, f_97726_ - 16);

    // Framed ledge behind the slot at (152, 46).
    int ox = f_97735_ + 152 - 5;
    int oy = f_97736_ + 46 - 5;
    // The 16-pixel slot gets a 5-pixel margin on each side, running from 147 to 173
    // panel-relative, hence the 26-pixel square.
    PUi.roundedRect(g, ox, oy, 26, 26, 4, PUi.withAlpha(0x22, ACCENT));
    PUi.roundedBorder(g, ox, oy, 26, 26, 4, PUi.withAlpha(0x80, ACCENT));

    for (Slot slot : f_97732_.f_38839_) {
      boolean hovered = m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY);
      // The slot whose f_40219_ is 2 gets a pale accent instead of ACCENT. Each frame is drawn one
      // pixel up-left and 18 wide around the 16-pixel item area.
      int accent = slot.f_40219_ == 2 ? 0xE8E8F0 : ACCENT;
      PUi.slot(g, f_97735_ + slot.f_40220_ - 1, f_97736_ + slot.f_40221_ - 1, 18, accent, hovered);
    }

    // The fill fraction is energy over 200000, so 50000 fills 0.25 of the 62-pixel height. The
    // same 8x62 box at (ENERGY_X, 20) is the energy tooltip's hit area.
    PUi.gauge(g, f_97735_ + ENERGY_X, f_97736_ + 20, 8, 62,
        f_97732_.energy() / 200000.0, 0xEE5A4A);

    renderScale(g);
    renderScope(g);

    // The label and colored swatches appear only with a module, matching when m_181908_ shows the
    // auto buttons. Each 8x4 swatch is inset 5 and 3 pixels into its button.
    if (f_97732_.hasModule()) {
      PUi.small(g, f_96547_,
          Component.m_237115_("piglinresonance.crystal_tuner.auto"),
          f_97735_ + SCALE_X, f_97736_ + AUTO_Y + 2, 0xFF8A8A9A);
      for (TunedKind kind : TunedKind.values()) {
        int bx = f_97735_ + SCALE_X + 30 + kind.ordinal() * 20;
        g.m_280509_(bx + 5, f_97736_ + AUTO_Y + 3, bx + 13, f_97736_ + AUTO_Y + 7,
            0xFF000000 | kind.color);
      }
    }
  }

  private void renderScale(GuiGraphics g) {
    int x = f_97735_ + SCALE_X;
    int y = f_97736_ + SCALE_Y;

    PUi.roundedRect(g, x, y, SCALE_W, SCALE_H, 2, 0x22FFFFFF);

    // Scale ticks: minors every 5, majors every 10, accents every quarter.
    for (int i = 0; i <= 100; i += 5) {
      // Maps 0 to 100 onto the 124 pixels inside a 2-pixel margin, so i = 50 gives x + 64.
      int tx = x + 2 + i * (SCALE_W - 4) / 100;
      // Multiples of 25 (0, 25, 50, 75, 100) get 5 pixels, other multiples of 10 get 3 and the
      // rest get 2, and every tick grows up from the bottom edge.
      int h = i % 25 == 0 ? 5 : i % 10 == 0 ? 3 : 2;
      g.m_280509_(tx, y + SCALE_H - h, tx + 1, y + SCALE_H, 0x50FFFFFF);
    }

    // Uses the same mapping as the ticks, so needle 75 gives x + 2 + 93 = x + 95 and sits on the
    // 75 tick. The needle is white unless the menu reports a locked kind, in which case it takes
    // that kind's color.
    int nx = x + 2 + f_97732_.needle() * (SCALE_W - 4) / 100;
    TunedKind locked = f_97732_.locked();
    int color = locked != null ? (0xFF000000 | locked.color) : 0xFFFFFFFF;
    // Needle: a tick plus a small cap above the track.
    g.m_280509_(nx, y - 2, nx + 1, y + SCALE_H + 1, color);
    g.m_280509_(nx - 1, y - 3, nx + 2, y - 2, color);
  }

  private void renderScope(GuiGraphics g) {
    int x = f_97735_ + SCALE_X;
    int y = f_97736_ + OSC_Y;
    PUi.roundedRect(g, x, y, SCALE_W, OSC_H, 3, 0xAA05070C);
    PUi.roundedBorder(g, x, y, SCALE_W, OSC_H, 3, PUi.withAlpha(0x40, ACCENT));

    int mid = y + OSC_H / 2;
    g.m_280509_(x + 2, mid, x + SCALE_W - 2, mid + 1, 0x18FFFFFF);

    // While inactive, the insert hint is centered with its width scaled by 0.75 to match the small
    // text, and the wave is skipped.
    if (!f_97732_.active()) {
      Component idle = Component.m_237115_("piglinresonance.crystal_tuner.insert");
      PUi.small(g, f_96547_, idle,
          x + (SCALE_W - (int) (f_96547_.m_92852_(idle) * 0.75F)) / 2, mid - 3, 0xFF8A8A9A);
      return;
    }

    // closeness is read as a percentage, so close runs from 0 to 1.
    double close = f_97732_.closeness() / 100.0;
    TunedKind nearest = f_97732_.nearest();
    // Above half closeness with a nearest kind, the color blends from cyan toward that kind's
    // color: closeness 75 gives blend 0.5 and 100 gives the full kind color. Otherwise the wave is
    // a dim teal.
    int wave = close > 0.5 && nearest != null
        ? PUi.lerp(0xFF8FE6FF, 0xFF000000 | nearest.color, (float) ((close - 0.5) * 2))
        : 0xFF4A8A9A;

    // Far = noisy and shallow; close = clean and deep.
    double amp = 1.5 + close * close * 12.0;
    // Amplitude goes from 1.5 at close 0 to 13.5 at close 1, which keeps the wave inside the
    // 30-pixel scope around its midline 15 pixels down. Phase follows Util.m_137550_() so the wave
    // scrolls on its own, and frequency rises from 0.25 to 0.6.
    double phase = Util.m_137550_() / 90.0;
    double freq = 0.25 + close * 0.35;

    int prev = mid;
    for (int i = 2; i < SCALE_W - 2; i++) {
      // Noise shrinks linearly to zero at full closeness and is at most 1.5 pixels.
      double noise = (1.0 - close) * Math.sin(i * 1.7 + phase * 3.1) * 1.5;
      int yy = mid + (int) Math.round(Math.sin(i * freq + phase) * amp + noise);
      // Each column fills from the previous sample to the current one so steep slopes stay
      // connected, and prev starts at the midline.
      int top = Math.min(prev, yy);
      int bottom = Math.max(prev, yy);
      g.m_280509_(x + i, top, x + i + 1, bottom + 1, wave);
      prev = yy;
    }

    if (f_97732_.locked() != null) {
      Component lock = Component.m_237110_("piglinresonance.crystal_tuner.locked",
          Component.m_237115_("piglinresonance.tuned." + f_97732_.locked().key));
      // The badge background is the scaled text width rounded up plus 5, and the text is drawn
      // over the wave in the locked kind's color.
      int tw = (int) Math.ceil(f_96547_.m_92852_(lock) * 0.75F);
      PUi.roundedRect(g, x + 2, y + 2, tw + 5, 9, 2, 0xE005070C);
      PUi.small(g, f_96547_, lock, x + 4, y + 3, 0xFF000000 | f_97732_.locked().color);
    }
  }

  @Override
  protected void m_280003_(GuiGraphics g, int mouseX, int mouseY) {
    // Coordinates here are panel-relative, unlike those in the background drawing.
    g.m_280614_(f_96547_, f_96539_, 8, 5, PUi.withAlpha(0xFF, ACCENT), false);
    g.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF8A8A9A, false);

    String key;
    int color;
    // Each of the four listed outcomes gets its own key and color. Any other result shows the hint
    // while active and the idle text otherwise.
    switch (f_97732_.result()) {
      case TUNED -> { key = "piglinresonance.crystal_tuner.result.tuned"; color = 0xFF8FDCA6; }
      case MISS -> { key = "piglinresonance.crystal_tuner.result.miss"; color = 0xFFEE7A7A; }
      case NO_ENERGY -> { key = "piglinresonance.crystal_tuner.result.energy"; color = 0xFFF2C14E; }
      case OUTPUT_FULL -> { key = "piglinresonance.crystal_tuner.result.full"; color = 0xFFF2C14E; }
      default -> {
        key = f_97732_.active() ? "piglinresonance.crystal_tuner.hint"
            : "piglinresonance.crystal_tuner.idle";
        color = 0xFF8A8A9A;
      }
    }
    PUi.small(g, f_96547_, Component.m_237115_(key), 20, 86, color);
    // Needle readout above the scale.
    PUi.small(g, f_96547_, Component.m_237113_(String.valueOf(f_97732_.needle())),
        136, 11, 0xFF8A8A9A);
  }

  private void renderOwnTooltips(GuiGraphics g, int mouseX, int mouseY) {
    // The mouse position is made panel-relative so the hit boxes can use the same constants as the
    // drawing.
    int rx = mouseX - f_97735_;
    int ry = mouseY - f_97736_;
    if (rx >= ENERGY_X && rx < ENERGY_X + 8 && ry >= 20 && ry < 82) {
      // Shows current and maximum energy plus the two cost values 40000 and 80000, each passed
      // through PUi.compact.
      g.m_280666_(f_96547_, List.of(
          Component.m_237115_("piglinresonance.crystal_tuner.energy"),
          Component.m_237113_("§7" + PUi.compact(f_97732_.energy()) + " / "
              + PUi.compact(200000L) + " FE"),
          Component.m_237110_("piglinresonance.crystal_tuner.energy_cost",
              PUi.compact(40000L),
              PUi.compact(80000L))),
          mouseX, mouseY);
    }
    if (f_97732_.hasModule()) {
      for (TunedKind kind : TunedKind.values()) {
        int bx = SCALE_X + 30 + kind.ordinal() * 20;
        // Matches the auto button bounds, 18 by 10 at the same x, and applies only while the row
        // is shown.
        if (rx >= bx && rx < bx + 18 && ry >= AUTO_Y && ry < AUTO_Y + 10) {
          g.m_280557_(f_96547_,
              Component.m_237115_("piglinresonance.tuned." + kind.key), mouseX, mouseY);
        }
      }
    }
  }
}
