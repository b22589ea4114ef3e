// Stand-in: com.mojang.blaze3d.vertex.VertexFormat (to be filled).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
}
