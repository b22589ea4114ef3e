// Stand-in for Minecraft's BufferUploader: drawing a finished batch does nothing (no GPU).
package com.mojang.blaze3d.vertex;

public final class BufferUploader {
    private BufferUploader() {}

    /** drawWithShader */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
    }
}
