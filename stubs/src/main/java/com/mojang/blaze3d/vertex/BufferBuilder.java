// Stand-in for Minecraft's BufferBuilder: counts the vertices written between begin and end; keeps no vertex data.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private VertexFormat.Mode mode;
    private VertexFormat format;
    private int vertices;

    /**
     * The capacity is ignored; Minecraft allocates a buffer of that size.
     */
    public BufferBuilder(int capacity) {
    }

    /** begin */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("begin called while a buffer is still open");
        }
        this.building = true;
        this.mode = mode;
        this.format = format;
        this.vertices = 0;
    }

    /**
     * Position, colour and UV are dropped; Minecraft's BufferBuilder writes each into its buffer.
     */
    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public void m_5752_() {
        if (!building) {
            throw new IllegalStateException("No buffer is open");
        }
        vertices++;
    }

    /** end */
    public RenderedBuffer m_231175_() {
        if (!building) {
            throw new IllegalStateException("No buffer is open");
        }
        building = false;
        return new RenderedBuffer(mode, format, vertices);
    }

    /** The finished batch: mode, format and vertex count. */
    public static final class RenderedBuffer {
        private final VertexFormat format;
        private final int vertexCount;

        RenderedBuffer(VertexFormat.Mode mode, VertexFormat format, int vertexCount) {
            this.format = format;
            this.vertexCount = vertexCount;
        }

        public VertexFormat format() {
            return format;
        }

        public int vertexCount() {
            return vertexCount;
        }
    }
}
