// Stand-in for Minecraft's FogType: what the camera is inside of.
package net.minecraft.world.level.material;

/**
 * Lacks the game's WATER constant.
 */
public enum FogType {
    LAVA,
    POWDER_SNOW,
    NONE
}
