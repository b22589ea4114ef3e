// Stand-in for Minecraft's LevelRenderer: only the line-box helper, which keeps the boxes drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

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
        // Writes no vertices to the consumer, unlike Minecraft.
        LINE_BOXES.add(new LineBox(box, red, green, blue, alpha));
    }
}
