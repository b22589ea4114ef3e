// Stand-in: net.minecraft.client.renderer.DimensionSpecialEffects (to be filled).
package net.minecraft.client.renderer;

public class DimensionSpecialEffects {
}
