// Stand-in: net.minecraft.world.InteractionResultHolder (to be filled).
package net.minecraft.world;

public class InteractionResultHolder {
}
