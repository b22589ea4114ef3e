// Stand-in for Minecraft's FogShape.
package com.mojang.blaze3d.shaders;

/**
 * This enum has no constants, unlike Minecraft's FogShape, which has SPHERE and CYLINDER.
 */
public enum FogShape {
}
