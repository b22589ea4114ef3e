// Stand-in for Minecraft's GlStateManager: only the blend factor enums the mod names.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private GlStateManager() {}

    public enum SourceFactor {
        CONSTANT_ALPHA,
        CONSTANT_COLOR,
        DST_ALPHA,
        DST_COLOR,
        ONE,
        ONE_MINUS_CONSTANT_ALPHA,
        ONE_MINUS_CONSTANT_COLOR,
        ONE_MINUS_DST_ALPHA,
        ONE_MINUS_DST_COLOR,
        ONE_MINUS_SRC_ALPHA,
        ONE_MINUS_SRC_COLOR,
        SRC_ALPHA,
        SRC_ALPHA_SATURATE,
        SRC_COLOR,
        ZERO
    }

    public enum DestFactor {
        CONSTANT_ALPHA,
        CONSTANT_COLOR,
        DST_ALPHA,
        DST_COLOR,
        ONE,
        ONE_MINUS_CONSTANT_ALPHA,
        ONE_MINUS_CONSTANT_COLOR,
        ONE_MINUS_DST_ALPHA,
        ONE_MINUS_DST_COLOR,
        ONE_MINUS_SRC_ALPHA,
        ONE_MINUS_SRC_COLOR,
        SRC_ALPHA,
        SRC_COLOR,
        ZERO
    }
}
