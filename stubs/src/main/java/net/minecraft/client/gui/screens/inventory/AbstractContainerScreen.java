// Stand-in for Minecraft's AbstractContainerScreen: a screen over a container menu: panel layout, background/labels/slots render pass, hovered-slot tooltip, container tick.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
    /** imageWidth */
    protected int f_97726_ = 176;
    /** imageHeight */
    protected int f_97727_ = 166;
    /** titleLabelX */
    protected int f_97728_;
    /** titleLabelY */
    protected int f_97729_;
    /** inventoryLabelX */
    protected int f_97730_;
    /** inventoryLabelY */
    protected int f_97731_;
    /** menu */
    protected final T f_97732_;
    /** playerInventoryTitle */
    protected final Component f_169604_;
    /** leftPos */
    protected int f_97735_;
    /** topPos */
    protected int f_97736_;
    /** hoveredSlot */
    @Nullable
    protected Slot f_97734_;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.f_97732_ = menu;
        this.f_169604_ = playerInventory.m_5446_();
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        this.f_97730_ = 8;
        this.f_97731_ = this.f_97727_ - 94;
    }

    /** init: centres the panel. */
    @Override
    protected void m_7856_() {
        this.f_97735_ = (this.f_96543_ - this.f_97726_) / 2;
        this.f_97736_ = (this.f_96544_ - this.f_97727_) / 2;
    }

    /**
     * render: background, widgets, then (relative to the panel) the slots' items and the labels.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_7286_(graphics, partialTick, mouseX, mouseY);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(f_97735_, f_97736_, 0.0f);
        f_97734_ = null;
        for (Slot slot : f_97732_.f_38839_) {
            ItemStack stack = slot.m_7993_();
            if (!stack.m_41619_()) {
                graphics.m_280203_(stack, slot.f_40220_, slot.f_40221_);
                graphics.m_280370_(f_96547_, stack, slot.f_40220_, slot.f_40221_);
            }
            if (m_6774_(slot.f_40220_, slot.f_40221_, 16, 16, mouseX, mouseY)) {
                f_97734_ = slot;
            }
        }
        m_280003_(graphics, mouseX, mouseY);
        graphics.m_280168_().m_85849_();
    }

    /** renderBg */
    protected abstract void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    /** renderLabels: the menu title and the player inventory title. */
    protected void m_280003_(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.m_280614_(f_96547_, f_96539_, f_97728_, f_97729_, 0xFF404040, false);
        graphics.m_280614_(f_96547_, f_169604_, f_97730_, f_97731_, 0xFF404040, false);
    }

    /** renderTooltip: the name of the item under the mouse. */
    protected void m_280072_(GuiGraphics graphics, int mouseX, int mouseY) {
        // Minecraft shows this only while no item is carried on the cursor; this stub does not
        // check.
        if (f_97734_ != null && !f_97734_.m_7993_().m_41619_()) {
            graphics.m_280153_(f_96547_, f_97734_.m_7993_(), mouseX, mouseY);
        }
    }

    /** isHovering: whether the mouse is over a rectangle given relative to the panel. */
    protected boolean m_6774_(int x, int y, int width, int height, double mouseX, double mouseY) {
        double rx = mouseX - f_97735_;
        double ry = mouseY - f_97736_;
        return rx >= x - 1 && rx < x + width + 1 && ry >= y - 1 && ry < y + height + 1;
    }

    /** tick: the container tick. */
    @Override
    public final void m_86600_() {
        // Minecraft closes the container instead when the player is dead or removed.
        m_181908_();
    }

    /** containerTick */
    protected void m_181908_() {
    }

    /** keyPressed: Escape or the inventory key closes the container. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (super.m_7933_(keyCode, scanCode, modifiers)) {
            return true;
        }
        // Fixed to E in this stub; Minecraft checks the player's inventory key binding.
        if (keyCode == GLFW.GLFW_KEY_E) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** onClose: the player closes the container, which also closes this screen. */
    @Override
    public void m_7379_() {
        if (f_96541_ != null && f_96541_.f_91074_ != null) {
            f_96541_.f_91074_.m_6915_();
        }
        super.m_7379_();
    }

    /** isPauseScreen */
    @Override
    public boolean m_7043_() {
        return false;
    }
}
