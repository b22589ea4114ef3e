// Stand-in for Minecraft's BossEvent: a boss bar's name (its progress, colour, notches and flags are not kept).
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private Component name;

    /**
     * Id is dropped here; Minecraft's BossEvent keeps it.
     */
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.name = name;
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
    }

    /** setColor */
    public void m_6451_(BossBarColor color) {
    }

    /** setOverlay */
    public void m_5648_(BossBarOverlay overlay) {
    }

    /** setDarkenScreen */
    public BossEvent m_7003_(boolean darken) {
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
