// Stand-in: net.minecraft.client.renderer.FogRenderer (to be filled).
package net.minecraft.client.renderer;

public class FogRenderer {
}
