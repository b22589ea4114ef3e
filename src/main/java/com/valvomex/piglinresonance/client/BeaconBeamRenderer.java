/*
 * Draws a beacon-style beam above a controller block entity using the vanilla beam routine, tinted
 * with one of four fixed rank colors. While calibration runs, the beam shows the tier being
 * calibrated. Otherwise it shows the lower of the calibrated and formed tiers, and nothing is
 * drawn unless a tier of at least one is formed. During calibration the beam is narrower and its
 * brightness pulses with game time. The view distance and the culling test are widened so the tall
 * beam stays visible from far away.
 */
package com.valvomex.piglinresonance.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Луч контроллера маяка: цвет зависит от ранга, во время калибровки луч
 * становится тоньше и пульсирует.
 */
public class BeaconBeamRenderer implements BlockEntityRenderer<BeaconControllerBlockEntity> {

    public BeaconBeamRenderer(BlockEntityRendererProvider.Context ctx) {}

    /** Цвет 1-4 ранга: морской, аметистовый, медный, розовый. */
    private static final float[][] RANK_COLORS = {
            {0.25f, 0.82f, 0.77f}, {0.65f, 0.48f, 0.95f}, {0.94f, 0.62f, 0.22f},
            {0.98f, 0.55f, 0.86f}
    };

    @Override
    public void m_6922_(BeaconControllerBlockEntity be, float pt, PoseStack pose,
                       MultiBufferSource buf, int light, int overlay) {
        Level level = be.m_58904_();
        if (level == null || be.formedTier() < 1) return;

        int calibration = be.calibratingTier();
        // The rank is capped by the formed tier. For example, calibrated 3 with formed 2 shows
        // rank 2.
        int rank = Math.min(be.calibratedTier(), be.formedTier());
        // во время калибровки луч показывает цвет настраиваемого ранга
        int display = calibration > 0 ? calibration : rank;
        // When nothing is calibrating and nothing has been calibrated, no beam is drawn.
        if (display < 1) return;

        long time = level.m_46467_();
        // Tiers above 4 reuse the fourth color.
        float[] rgb = RANK_COLORS[Math.min(4, display) - 1];
        float pulse = 1f;
        float radius = 0.20f;
        if (calibration > 0) {
            // медленная пульсация яркости
            pulse = 0.55f + 0.45f * Mth.m_14031_((time + pt) * 0.08f);
            radius = 0.12f;
        }
        float[] c = {rgb[0] * pulse, rgb[1] * pulse, rgb[2] * pulse};
        // The beam runs from just above the block to the world's top limit, up to at most 1024
        // blocks.
        int height = Math.min(1024, level.m_151558_() - be.m_58899_().m_123342_() - 1);
        // The outer glow radius is 0.08 wider than the core radius.
        BeaconRenderer.m_112184_(pose, buf, BeaconRenderer.f_112102_,
                pt, 1.0f, time, 1, height, c, radius, radius + 0.08f);
    }

    /**
     * Returning true keeps the beam rendering even when the block itself is out of view.
     */
    @Override
    public boolean m_5932_(BeaconControllerBlockEntity be) {
        return true;
    }

    /**
     * Render distance of 256 blocks, also used as the radius in the visibility test below.
     */
    @Override
    public int m_142163_() {
        return 256;
    }

    @Override
    public boolean m_142756_(BeaconControllerBlockEntity be, Vec3 cam) {
        // Only horizontal distance is compared, because Y is zeroed on both positions. The beam
        // stays visible from far above or below as long as the camera is within 256 blocks
        // sideways.
        return Vec3.m_82512_(be.m_58899_()).m_82542_(1, 0, 1)
                .m_82509_(cam.m_82542_(1, 0, 1), m_142163_());
    }
}
