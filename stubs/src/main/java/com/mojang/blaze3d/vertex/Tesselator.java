// Stand-in: com.mojang.blaze3d.vertex.Tesselator (to be filled).
package com.mojang.blaze3d.vertex;

public class Tesselator {
}
