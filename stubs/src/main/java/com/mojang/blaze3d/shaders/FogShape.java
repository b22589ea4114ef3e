// Stand-in: com.mojang.blaze3d.shaders.FogShape (to be filled).
package com.mojang.blaze3d.shaders;

public class FogShape {
}
