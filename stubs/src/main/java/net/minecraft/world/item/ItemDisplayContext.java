// Stand-in for Minecraft's ItemDisplayContext: where an item model is being shown (hand, ground, GUI...).
package net.minecraft.world.item;

public enum ItemDisplayContext {
    /**
     * Only GROUND here; Minecraft has more contexts.
     */
    GROUND
}
