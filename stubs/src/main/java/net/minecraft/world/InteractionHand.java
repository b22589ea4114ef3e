// Stand-in: net.minecraft.world.InteractionHand (to be filled).
package net.minecraft.world;

public class InteractionHand {
}
