// Stand-in for Minecraft's LevelRenderer: only the line-box helper, which writes its 24 edge vertices and keeps the boxes drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public class LevelRenderer {
    private static final List<LineBox> LINE_BOXES = new ArrayList<>();

    /** A box drawn by renderLineBox, as given (before the pose), with its colour. */
    public record LineBox(AABB box, float red, float green, float blue, float alpha) {}

    /** The line boxes drawn since the last call; the list is cleared. */
    public static List<LineBox> drawnLineBoxes() {
        List<LineBox> out = List.copyOf(LINE_BOXES);
        LINE_BOXES.clear();
        return out;
    }

    /** renderLineBox */
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box,
                                 float red, float green, float blue, float alpha) {
        LINE_BOXES.add(new LineBox(box, red, green, blue, alpha));
        Matrix4f m = pose.m_85850_().m_252922_();
        float x0 = (float) box.f_82288_, y0 = (float) box.f_82289_, z0 = (float) box.f_82290_;
        float x1 = (float) box.f_82291_, y1 = (float) box.f_82292_, z1 = (float) box.f_82293_;
        float[][] corners = {
            {x0, y0, z0}, {x1, y0, z0}, {x1, y0, z1}, {x0, y0, z1},
            {x0, y1, z0}, {x1, y1, z0}, {x1, y1, z1}, {x0, y1, z1},
        };
        int[][] edges = {
            {0, 1}, {1, 2}, {2, 3}, {3, 0}, {4, 5}, {5, 6}, {6, 7}, {7, 4}, {0, 4}, {1, 5}, {2, 6}, {3, 7},
        };
        int r = (int) (red * 255), g = (int) (green * 255), b = (int) (blue * 255), a = (int) (alpha * 255);
        for (int[] e : edges) {
            for (int i : e) {
                consumer.m_252986_(m, corners[i][0], corners[i][1], corners[i][2]).m_6122_(r, g, b, a).m_5752_();
            }
        }
    }
}
