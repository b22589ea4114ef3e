// Stand-in for Minecraft's ItemBlockRenderTypes: render layers are chosen but not kept (nothing renders).
package net.minecraft.client.renderer;

import net.minecraft.world.level.material.Fluid;

public class ItemBlockRenderTypes {
    /**
     * Stores nothing, unlike Minecraft.
     */
    public static void setRenderLayer(Fluid fluid, RenderType type) {
    }
}
