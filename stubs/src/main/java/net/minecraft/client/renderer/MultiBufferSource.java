// Stand-in: net.minecraft.client.renderer.MultiBufferSource (to be filled).
package net.minecraft.client.renderer;

public class MultiBufferSource {
}
