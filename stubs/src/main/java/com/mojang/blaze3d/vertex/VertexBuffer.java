// Stand-in for Minecraft's VertexBuffer: remembers what was uploaded to it; binding and drawing do nothing.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.ShaderInstance;

import org.joml.Matrix4f;

public class VertexBuffer {
    private int vertexCount;
    private VertexFormat format;

    public VertexBuffer(Usage usage) {
    }

    /** bind */
    public void m_85921_() {
    }

    /** unbind */
    public static void m_85931_() {
    }

    /** upload */
    public void m_231221_(BufferBuilder.RenderedBuffer buffer) {
        this.vertexCount = buffer.vertexCount();
        this.format = buffer.format();
    }

    /** drawWithShader */
    public void m_253207_(Matrix4f modelView, Matrix4f projection, ShaderInstance shader) {
    }

    public enum Usage {
        STATIC
    }
}
