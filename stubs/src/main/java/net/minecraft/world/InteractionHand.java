// Stand-in for Minecraft's InteractionHand: the two hands a player can use an item with.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
