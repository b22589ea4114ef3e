// Stand-in: net.minecraft.client.renderer.ItemBlockRenderTypes (to be filled).
package net.minecraft.client.renderer;

public class ItemBlockRenderTypes {
}
