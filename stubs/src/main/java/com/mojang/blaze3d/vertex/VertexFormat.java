// Stand-in for Minecraft's VertexFormat: names a vertex layout and keeps its draw modes; no GPU state.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name, List<String> elements) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "VertexFormat[" + name + "]";
    }

    public enum Mode {
        LINES,
        TRIANGLE_FAN,
        QUADS
    }
}
