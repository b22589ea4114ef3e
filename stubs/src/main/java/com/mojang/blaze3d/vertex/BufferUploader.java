// Stand-in: com.mojang.blaze3d.vertex.BufferUploader (to be filled).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
}
