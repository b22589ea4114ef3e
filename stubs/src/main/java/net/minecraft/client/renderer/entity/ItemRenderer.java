// Stand-in for Minecraft's ItemRenderer: item models are not drawn.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * renderStatic has an empty body in this stub, so no item is drawn, unlike Minecraft.
 */
public class ItemRenderer {
    public ItemRenderer() {
    }

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
    }
}
