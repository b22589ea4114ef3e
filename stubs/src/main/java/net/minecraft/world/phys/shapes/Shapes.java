// Stand-in for Minecraft's Shapes: builds box-union VoxelShapes (empty, full block, boxes, unions).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    /** empty */
    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    /** block */
    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /** box: coordinates in block units (0..1) */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        if (x1 > x2 || y1 > y2 || z1 > z2) {
            throw new IllegalArgumentException("A box's min corner must not exceed its max corner");
        }
        return m_83064_(new AABB(x1, y1, z1, x2, y2, z2));
    }

    /** create */
    public static VoxelShape m_83064_(AABB box) {
        // Only exactly flat boxes become empty here; the game also treats any extent under 1.0E-7
        // as empty.
        if (box.f_82288_ == box.f_82291_ || box.f_82289_ == box.f_82292_ || box.f_82290_ == box.f_82293_) return EMPTY;
        return new VoxelShape(List.of(box));
    }

    /** or */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Boxes are only concatenated, so overlaps and duplicates stay; the game merges the union.
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new VoxelShape(all);
    }

    /** or */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape out = first;
        for (VoxelShape s : others) out = m_83110_(out, s);
        return out;
    }
}
