// Stand-in: com.mojang.blaze3d.platform.GlStateManager (to be filled).
package com.mojang.blaze3d.platform;

public class GlStateManager {
}
