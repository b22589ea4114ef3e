// Stand-in: net.minecraft.client.renderer.RenderType (to be filled).
package net.minecraft.client.renderer;

public class RenderType {
}
