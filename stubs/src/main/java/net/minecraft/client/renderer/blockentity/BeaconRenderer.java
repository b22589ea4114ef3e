// Stand-in for Minecraft's BeaconRenderer: the beam texture id and the static beam drawer (draws nothing).
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;

/**
 * renderBeaconBeam draws nothing, unlike Minecraft.
 */
public class BeaconRenderer {
    /** BEAM_LOCATION */
    public static final ResourceLocation f_112102_ = new ResourceLocation("textures/entity/beacon_beam.png");

    /** renderBeaconBeam */
    public static void m_112184_(PoseStack poseStack, MultiBufferSource buffers, ResourceLocation beamTexture,
                                 float partialTick, float textureScale, long gameTime, int yOffset, int height,
                                 float[] colors, float beamRadius, float glowRadius) {
    }
}
