/*
 * Gives the Underside dimension its client look: fog blended toward a fixed purple, a lightmap
 * shift toward blue that grows in darker light, and a custom sky, while the cloud, snow and rain
 * and rain-tick hooks return true and draw nothing. The sky is a flat dark disc, a slowly turning
 * shell of tinted star quads and two textured rift quads overhead whose alpha pulses. Disc and
 * star geometry are built once, on the first sky render, into static vertex buffers that are
 * reused afterwards. The rift quads are rebuilt each frame through the shared Tesselator.
 */
package com.valvomex.piglinresonance.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexBuffer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;
import com.valvomex.piglinresonance.PiglinResonance;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Небо, туман и освещение измерения Изнанка.
 */
public class UndersideEffects extends DimensionSpecialEffects {

    private static final ResourceLocation RIFT =
        PiglinResonance.id("textures/environment/underside_rift.png");
    /**
     * Shader colour multiplier for the disc, so these three values alone set its colour.
     */
    private static final float DOME_R = 0.10f;
    private static final float DOME_G = 0.045f;
    private static final float DOME_B = 0.19f;

    /**
     * Stays null until buildBuffers runs; both buffers are created together, so checking dome
     * covers stars as well.
     */
    private VertexBuffer dome;
    private VertexBuffer stars;

    public UndersideEffects() {
        super(Float.NaN, false, SkyType.NORMAL, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 fogColor, float brightness) {
        // The incoming colour is blended in with weight 0.35 and brightness is ignored; white fog
        // gives about (0.48, 0.415, 0.545).
        return new Vec3(0.20, 0.10, 0.30).m_165921_(fogColor, 0.35);
    }

    @Override
    public boolean m_5781_(int x, int y) {
        // False for every position.
        return false;
    }

    @Override
    public float[] m_7518_(float timeOfDay, float partialTicks) {
        // Null whatever the time.
        return null;
    }

    @Override
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick,
                                PoseStack poseStack, double camX, double camY, double camZ,
                                Matrix4f projectionMatrix) {
        // Returns true with nothing drawn; the snow and rain and rain-tick hooks below do the
        // same.
        return true;
    }

    @Override
    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick,
                                     LightTexture lightTexture, double camX, double camY, double camZ) {
        return true;
    }

    @Override
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        return true;
    }

    @Override
    public void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken,
                                     float blockLightRedFlicker, float skyLight, int pixelX,
                                     int pixelY, Vector3f colors) {
        // Dim is 1 minus the average channel, capped so it never goes below 0, so only darker
        // entries shift. (0.2, 0.2, 0.2) gives dim 0.8 and about (0.194, 0.184, 0.225), while
        // white stays unchanged. Blue is capped at 1.
        float avg = (colors.x() + colors.y() + colors.z()) / 3.0f;
        float dim = 1.0f - Math.min(1.0f, avg);
        colors.set(colors.x() * (1.0f - 0.04f * dim),
                   colors.y() * (1.0f - 0.10f * dim),
                   Math.min(1.0f, colors.z() * (1.0f + 0.08f * dim) + 0.015f * dim));
    }

    @Override
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                             Camera camera, Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        // Fog is set up before the early returns, so it is in place even when no sky is drawn.
        // Those returns still give true.
        setupFog.run();
        if (isFoggy) return true;

        var fog = camera.m_167685_();
        if (fog == FogType.POWDER_SNOW || fog == FogType.LAVA) return true;

        // Builds the buffers only on the first call.
        buildBuffers();
        float time = ticks + partialTick;

        // Depth writes are off so the sky never hides world geometry; they are switched back on at
        // the end.
        RenderSystem.depthMask(false);
        FogRenderer.m_109036_();

        // купол неба
        RenderSystem.setShader(GameRenderer::m_172808_);
        RenderSystem.setShaderColor(DOME_R, DOME_G, DOME_B, 1.0f);
        dome.m_85921_();
        dome.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, RenderSystem.getShader());
        VertexBuffer.m_85931_();

        RenderSystem.enableBlend();
        // Colour is added to what is already drawn, scaled by source alpha, so stars and rifts
        // brighten the dark disc.
        RenderSystem.blendFuncSeparate(
            GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE,
            GlStateManager.SourceFactor.ONE,       GlStateManager.DestFactor.ZERO);

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 0.004f));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(25.0f));
        // Brightness swings between 0.6 and 1.0.
        float star = 0.80f + 0.20f * Mth.m_14031_(time * 0.013f);
        RenderSystem.setShaderColor(star, star, star, star);
        FogRenderer.m_109017_();
        stars.m_85921_();
        stars.m_253207_(poseStack.m_85850_().m_252922_(), projectionMatrix, GameRenderer.m_172811_());
        VertexBuffer.m_85931_();
        // Restores the fog for the rift pass after the stars were drawn with m_109017_.
        setupFog.run();
        poseStack.m_85849_();

        poseStack.m_85836_();
        // Turns opposite to the stars and faster, at -0.010 per tick against 0.004.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-time * 0.010f));
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        // Alpha stays between 0.55 and 1.0.
        float pulse = 0.55f + 0.45f * (0.5f + 0.5f * Mth.m_14031_(time * 0.021f));
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderTexture(0, RIFT);
        RenderSystem.setShaderColor(1f, 1f, 1f, pulse);
        drawQuad(pose, 78f, 100.0f);
        // The second quad is turned a further 37 on the same axis, is wider (half-size 130 against
        // 78), is tinted violet and has alpha from about 0.19 to 0.35.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(37.0f));
        RenderSystem.setShaderColor(0.8f, 0.6f, 1f, pulse * 0.35f);
        drawQuad(poseStack.m_85850_().m_252922_(), 130f, 100.0f);
        poseStack.m_85849_();

        // Resets shader colour, blending and depth writes so later rendering is not tinted or
        // blended.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        return true;
    }

    /**
     * Emits one textured square of side 2*half at height y, with UV corners 0..1, and draws it at
     * once.
     */
    private static void drawQuad(Matrix4f pose, float half, float y) {
        BufferBuilder b = Tesselator.m_85913_().m_85915_();
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        b.m_252986_(pose, -half, y, -half).m_7421_(0, 0).m_5752_();
        b.m_252986_(pose, half, y, -half).m_7421_(1, 0).m_5752_();
        b.m_252986_(pose, half, y, half).m_7421_(1, 1).m_5752_();
        b.m_252986_(pose, -half, y, half).m_7421_(0, 1).m_5752_();
        BufferUploader.m_231202_(b.m_231175_());
    }

    private void buildBuffers() {
        if (dome != null) return;
        final float HR = 512.0f, HY = 16.0f;
        BufferBuilder b = Tesselator.m_85913_().m_85915_();

        dome = new VertexBuffer(VertexBuffer.Usage.STATIC);
        // Fan centre, then angles from -180 to 180 in steps of 45: nine rim points, whose first
        // and last coincide and close a 512-radius octagon.
        b.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85814_);
        b.m_5483_(0, HY, 0).m_5752_();
        for (int i = -180; i <= 180; i += 45) {
            float r = i * (float) (Math.PI / 180.0);
            b.m_5483_(HR * Mth.m_14089_(r), HY, HR * Mth.m_14031_(r)).m_5752_();
        }
        dome.m_85921_();
        dome.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();

        stars = new VertexBuffer(VertexBuffer.Usage.STATIC);
        // A fixed seed gives the same star layout every time the buffers are built.
        RandomSource r = RandomSource.m_216335_(20250916L);
        b.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
        final int[][] STAR = {
            {0xFF, 0xFF, 0xFF}, {0xC6, 0xA0, 0xFF},
            {0x96, 0xE6, 0xF0}, {0xFF, 0x96, 0xDC},
        };
        // Random points in the cube are kept only inside the unit ball and outside radius 0.1, so
        // fewer than 1800 stars result. Normalising then spreads them over the sphere without
        // bunching at the corners.
        for (int i = 0; i < 1800; i++) {
            double x = r.m_188501_() * 2 - 1, y = r.m_188501_() * 2 - 1, z = r.m_188501_() * 2 - 1;
            double d = x * x + y * y + z * z;
            if (d >= 1 || d <= 0.01) continue;
            // Half-size is 0.12..0.28, and one star in 40 is 2.2 times larger.
            double s = 0.12 + r.m_188501_() * 0.16;
            if (r.m_188503_(40) == 0) s *= 2.2;
            d = 1 / Math.sqrt(d);
            x *= d; y *= d; z *= d;
            // Six in ten are white; the rest pick one of the three tints evenly.
            int[] c = STAR[r.m_188503_(10) < 6 ? 0 : 1 + r.m_188503_(3)];
            // Alpha ranges from 120 to 255.
            int a = 120 + r.m_188503_(136);
            double wx = x * 100.0, wy = y * 100.0, wz = z * 100.0;
            // Yaw and pitch of the star direction turn the quad to face the centre, and a random
            // roll varies its rotation.
            double yaw = Math.atan2(x, z), sy = Math.sin(yaw), cy = Math.cos(yaw);
            double pit = Math.atan2(Math.sqrt(x * x + z * z), y), sp = Math.sin(pit), cp = Math.cos(pit);
            double roll = r.m_188500_() * Math.PI * 2, sr = Math.sin(roll), cr = Math.cos(roll);
            for (int k = 0; k < 4; k++) {
                // For k = 0..3 this gives the corners (-s,-s), (-s,s), (s,s), (s,-s) in turn
                // around the square.
                double du = (((k & 2) - 1) * s);
                double dv = ((((k + 1) & 2) - 1) * s);
                double sxz = du * cr - dv * sr;
                double ow = dv * cr + du * sr;
                double ox = sxz * sp;
                double oy = -sxz * cp;
                double dx = oy * sy - ow * cy, dz = ow * sy + oy * cy;
                b.m_5483_(wx + dx, wy + ox, wz + dz).m_6122_(c[0], c[1], c[2], a).m_5752_();
            }
        }
        // Uploads once into the static buffer, then unbinds.
        stars.m_85921_();
        stars.m_231221_(b.m_231175_());
        VertexBuffer.m_85931_();
    }
}
