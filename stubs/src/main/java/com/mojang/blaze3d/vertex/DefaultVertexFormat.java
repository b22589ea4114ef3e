// Stand-in for Minecraft's DefaultVertexFormat: the vertex layouts the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    /** POSITION */
    public static final VertexFormat f_85814_ = new VertexFormat("position", List.of("Position"));
    /** POSITION_COLOR */
    public static final VertexFormat f_85815_ = new VertexFormat("position_color", List.of("Position", "Color"));
    /** POSITION_TEX */
    public static final VertexFormat f_85817_ = new VertexFormat("position_tex", List.of("Position", "UV0"));

    private DefaultVertexFormat() {}
}
