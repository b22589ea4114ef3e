/*
 * Builds the client-side look of a resonance fluid: its textures, no tint, and the fog colour and
 * distance seen while the camera is inside it. The fluid's packed colour is split into channels
 * once per call, and the returned object keeps those values and the fluid for every later frame.
 */
package com.valvomex.piglinresonance.client;

import com.mojang.blaze3d.shaders.FogShape;
import com.mojang.blaze3d.systems.RenderSystem;
import com.valvomex.piglinresonance.fluid.ResonanceFluid;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/** Клиентские расширения жидкости: текстуры, цвет и дальность тумана под жидкостью. */
public final class FluidClient {
    public static IClientFluidTypeExtensions extensions(ResourceLocation still, ResourceLocation flow,
                                                        ResonanceFluid fluid) {
        // Splits the packed 0xRRGGBB value into floats from 0 to 1; a colour of 0xFF8000 gives r
        // 1.0, g about 0.502 and b 0.0.
        float r = ((fluid.color >> 16) & 0xFF) / 255.0f;
        float g = ((fluid.color >> 8) & 0xFF) / 255.0f;
        float b = (fluid.color & 0xFF) / 255.0f;
        return new IClientFluidTypeExtensions() {
            @Override public ResourceLocation getStillTexture() { return still; }
            @Override public ResourceLocation getFlowingTexture() { return flow; }
            // Белый: текстура не тонируется.
            @Override public int getTintColor() { return 0xFFFFFFFF; }
            @Override public @NotNull Vector3f modifyFogColor(Camera camera, float partialTick,
                                                             ClientLevel level, int renderDistance,
                                                             float darkenWorldAmount, Vector3f fluidFogColor) {
                // The incoming fog colour is ignored and the fluid colour is darkened instead,
                // with green scaled down more than red and blue; the 0xFF8000 example gives fog of
                // 0.55, about 0.2 and 0.
                return new Vector3f(r * 0.55f, g * 0.4f, b * 0.55f);
            }
            @Override public void modifyFogRender(Camera camera, FogRenderer.FogMode mode,
                                                  float renderDistance, float partialTick,
                                                  float nearDistance, float farDistance,
                                                  FogShape shape) {
                // A start of -1 begins the fog just behind the camera, so even the nearest blocks
                // are hazed. The end comes from the fluid, and the near and far distances passed
                // in are ignored.
                RenderSystem.setShaderFogStart(-1.0f);
                RenderSystem.setShaderFogEnd(fluid.fogDistance);
            }
        };
    }

    private FluidClient() {}
}
