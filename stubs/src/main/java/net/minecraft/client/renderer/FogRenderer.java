// Stand-in for Minecraft's FogRenderer: fog setup calls set the fog range in RenderSystem; no colour is computed.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;

public class FogRenderer {
    /** levelFogColor: applies the level's fog colour to the shader (no colour is kept here). */
    public static void m_109036_() {
    }

    /** setupNoFog: pushes the fog out of reach. */
    public static void m_109017_() {
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
    }

    public enum FogMode {
    }
}
