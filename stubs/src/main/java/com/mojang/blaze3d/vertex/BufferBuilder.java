// Stand-in: com.mojang.blaze3d.vertex.BufferBuilder (to be filled).
package com.mojang.blaze3d.vertex;

public class BufferBuilder {
}
