// Stand-in: net.minecraft.world.InteractionResult (to be filled).
package net.minecraft.world;

public class InteractionResult {
}
