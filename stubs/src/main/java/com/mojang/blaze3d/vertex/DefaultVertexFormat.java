// Stand-in: com.mojang.blaze3d.vertex.DefaultVertexFormat (to be filled).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
}
