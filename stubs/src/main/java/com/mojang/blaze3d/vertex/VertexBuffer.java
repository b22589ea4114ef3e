// Stand-in: com.mojang.blaze3d.vertex.VertexBuffer (to be filled).
package com.mojang.blaze3d.vertex;

public class VertexBuffer {
}
