// Stand-in for Minecraft's InteractionHand: the hand a player uses an item with (the mod names the main hand only).
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
