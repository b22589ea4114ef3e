// Stand-in for Minecraft's UseAnim: the animation shown while an item is being used.
package net.minecraft.world.item;

public enum UseAnim {
    /**
     * Minecraft also has EAT, BLOCK, SPEAR and more.
     */
    NONE,
    DRINK,
    BOW
}
