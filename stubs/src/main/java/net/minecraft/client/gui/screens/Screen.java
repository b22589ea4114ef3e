// Stand-in for Minecraft's Screen: title, size, widgets; init, render, tick, and mouse/keyboard routing to the widgets.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    /** title */
    protected final Component f_96539_;
    /** minecraft */
    @Nullable
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    /** width */
    public int f_96543_;
    /** height */
    public int f_96544_;
    private final List<AbstractWidget> renderables = new ArrayList<>();
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** getTitle */
    public Component m_96636_() {
        return f_96539_;
    }

    /** init: sets up the screen for the given size; the widgets are rebuilt by init(). */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        renderables.clear();
        children.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    /** children */
    public List<AbstractWidget> m_6702_() {
        return Collections.unmodifiableList(children);
    }

    /** render: draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : List.copyOf(renderables)) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** tick */
    public void m_86600_() {
    }

    /** removed: the screen was replaced or closed. */
    public void m_7861_() {
    }

    /** onClose */
    public void m_7379_() {
        if (f_96541_ != null) {
            f_96541_.m_91152_(null);
        }
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** keyPressed: Escape closes the screen when it allows that. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled here; Minecraft also moves focus with Tab and arrow keys.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** mouseClicked: the first widget that takes the click handles it. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Unlike Minecraft, the widget that takes the click is not made the focused one.
        for (AbstractWidget child : List.copyOf(children)) {
            if (child.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** mouseScrolled: plain screens have nothing to scroll. */
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    /** hasShiftDown: the stand-in has no keyboard, so no key is ever held. */
    public static boolean m_96638_() {
        return false;
    }
}
