// Stand-in for Minecraft's MoverType: what is moving an entity.
package net.minecraft.world.entity;

/**
 * Minecraft also has PISTON, SHULKER_BOX and SHULKER.
 */
public enum MoverType {
    SELF,
    PLAYER
}
