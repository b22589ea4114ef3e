// Stand-in: net.minecraft.client.renderer.texture.OverlayTexture (to be filled).
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
}
