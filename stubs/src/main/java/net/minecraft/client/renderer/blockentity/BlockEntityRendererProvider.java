// Stand-in: net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider (to be filled).
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRendererProvider {
}
