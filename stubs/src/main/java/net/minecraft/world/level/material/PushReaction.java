// Stand-in for Minecraft's PushReaction: how a block reacts to pistons.
package net.minecraft.world.level.material;

/**
 * Only DESTROY, unlike the game.
 */
public enum PushReaction {
    DESTROY
}
