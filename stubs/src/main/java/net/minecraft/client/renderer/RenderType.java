// Stand-in for Minecraft's RenderType: a named render layer (with its texture for entity types); equal by name and texture.
package net.minecraft.client.renderer;

import java.util.Objects;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private static final RenderType TRANSLUCENT = new RenderType("translucent", null);
    private static final RenderType LINES = new RenderType("lines", null);

    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    /** translucent */
    public static RenderType m_110466_() {
        return TRANSLUCENT;
    }

    /** lines */
    public static RenderType m_110504_() {
        return LINES;
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity_cutout_no_cull", texture);
    }

    /** The vertex mode of the layer: lines for the line layer, quads for the others. */
    public VertexFormat.Mode mode() {
        return this.equals(LINES) ? VertexFormat.Mode.LINES : VertexFormat.Mode.QUADS;
    }

    /** The vertex format of the layer: positions with colour, or with texture coordinates when textured. */
    public VertexFormat format() {
        return texture == null ? DefaultVertexFormat.f_85815_ : DefaultVertexFormat.f_85817_;
    }

    @Override
    public boolean equals(Object o) {
        // Compared by name and texture; Minecraft compares layers by identity and caches entity
        // layers per texture.
        return o instanceof RenderType other && name.equals(other.name) && Objects.equals(texture, other.texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "[" + texture + "]";
    }
}
