// Stand-in: net.minecraft.client.renderer.blockentity.BlockEntityRenderer (to be filled).
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer {
}
