// Stand-in for Minecraft's BossEvent: a boss bar's name, progress, colour, notches and flags.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID id;
    private Component name;
    private float progress;
    private BossBarColor color;
    private BossBarOverlay overlay;
    private boolean darkenScreen;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.overlay = overlay;
        this.progress = 1.0F;
    }

    /** getName */
    public Component m_18861_() {
        return name;
    }

    /** setName */
    public void m_6456_(Component name) {
        this.name = name;
    }

    /** setProgress */
    public void m_142711_(float progress) {
        this.progress = progress;
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
        this.color = color;
    }

    /** setOverlay */
    public void m_5648_(BossBarOverlay overlay) {
        this.overlay = overlay;
    }

    /** setDarkenScreen */
    public BossEvent m_7003_(boolean darken) {
        this.darkenScreen = darken;
        return this;
    }

    public enum BossBarColor {
        RED,
        PURPLE
    }

    public enum BossBarOverlay {
        NOTCHED_6,
        NOTCHED_10
    }
}
