// Stand-in for Minecraft's Half: top or bottom half of a block (stairs, trapdoors).
package net.minecraft.world.level.block.state.properties;

/**
 * toString gives the upper-case constant name here; Minecraft's gives it in lower case.
 */
public enum Half {
    TOP,
    BOTTOM
}
