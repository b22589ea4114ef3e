// Stand-in for Minecraft's GlStateManager: only the blend factor enums the mod names.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private GlStateManager() {}

    /**
     * Only these factors exist here; Minecraft's blend factor enums list many more.
     */
    public enum SourceFactor {
        ONE,
        SRC_ALPHA
    }

    public enum DestFactor {
        ONE,
        ZERO
    }
}
