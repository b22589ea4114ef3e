// Stand-in: net.minecraft.client.renderer.LightTexture (to be filled).
package net.minecraft.client.renderer;

public class LightTexture {
}
