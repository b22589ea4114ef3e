// Stand-in for Minecraft's BlockEntityRenderer: the renderer contract; nothing calls render without a renderer.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity> {
    /** render */
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                 int packedLight, int packedOverlay);

    /** shouldRenderOffScreen */
    default boolean m_5932_(T blockEntity) {
        return false;
    }

    /** getViewDistance */
    default int m_142163_() {
        return 64;
    }

    /** shouldRender: within view distance of the camera, measured from the block's centre. */
    default boolean m_142756_(T blockEntity, Vec3 cameraPos) {
        return Vec3.m_82512_(blockEntity.m_58899_()).m_82509_(cameraPos, m_142163_());
    }
}
