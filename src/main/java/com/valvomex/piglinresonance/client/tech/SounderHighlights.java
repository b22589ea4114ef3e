/*
 * Client-side highlighting of echo sounder finds. scan searches a sphere around the player for
 * blocks that fit the mode: the ore tag, a fluid source, or a block entity with an item handler.
 * It stores the hits with the mode's colour and a countdown, replacing any earlier scan. Each
 * client tick lowers the countdown and clears the hits at zero. The render handler outlines each
 * stored block after translucent blocks and fades it out near the end.
 */
package com.valvomex.piglinresonance.client.tech;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valvomex.piglinresonance.tech.EchoSounderItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Подсветка находок Эхолота на клиенте: блоки режима в радиусе {@link EchoSounderItem#RADIUS}
 * обводятся цветом режима на {@link EchoSounderItem#SHOW_TICKS} тиков клиента.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance", value = Dist.CLIENT)
public final class SounderHighlights {

    /**
     * These three fields are shared by scan, the tick handler and the renderer; an empty list
     * means nothing is drawn.
     */
    private static List<BlockPos> found = List.of();
    private static int color;
    private static int ticksLeft;

    private SounderHighlights() {}

    /** Ищет блоки режима вокруг игрока; новая находка заменяет прежнюю. */
    public static void scan(Player player, EchoSounderItem.Mode mode) {
        Level level = player.m_9236_();
        BlockPos center = player.m_20183_();
        int r = EchoSounderItem.RADIUS;
        List<BlockPos> hits = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-r, -r, -r), center.m_7918_(r, r, r))) {
            // A sphere, not a cube: corners further than the radius are skipped.
            if (p.m_123331_(center) > (double) r * r) continue;
            // The positions the iteration returns are reused from step to step, so each hit is
            // copied as an immutable position before it is kept.
            if (matches(level, p, mode)) hits.add(p.m_7949_());
        }
        found = List.copyOf(hits);
        color = mode.color;
        ticksLeft = EchoSounderItem.SHOW_TICKS;
    }

    private static boolean matches(Level level, BlockPos pos, EchoSounderItem.Mode mode) {
        BlockState state = level.m_8055_(pos);
        return switch (mode) {
            case ORES -> state.m_204336_(Tags.Blocks.ORES);
            // Only source blocks of a fluid count, so flowing fluid is not highlighted.
            case FLUIDS -> state.m_60819_().m_76170_();
            case STORAGE -> {
                BlockEntity be = level.m_7702_(pos);
                yield be != null && be.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent();
            }
        };
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END || ticksLeft <= 0) return;
        // The countdown only moves in the END phase, so it drops once per tick; reaching zero
        // empties the list, which stops rendering.
        if (--ticksLeft == 0) found = List.of();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (found.isEmpty() || event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;
        Vec3 cam = event.getCamera().m_90583_();
        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffers = Minecraft.m_91087_().m_91269_().m_110104_();
        // The colour is packed as 0xRRGGBB, e.g. 0xFF8000 gives red 1.0, green about 0.5, blue 0.
        float red = (color >> 16 & 0xFF) / 255F, green = (color >> 8 & 0xFF) / 255F, blue = (color & 0xFF) / 255F;
        // Fades out over the last second.
        float alpha = Math.min(1F, ticksLeft / 20F);
        // For example, 10 ticks left gives alpha 0.5, and anything above 20 stays at 1.
        pose.m_85836_();
        // The boxes are in world coordinates, so the pose is moved by minus the camera position to
        // draw them relative to the view.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        for (BlockPos p : found) {
            LevelRenderer.m_109646_(pose, buffers.m_6299_(RenderType.m_110504_()), new AABB(p), red, green, blue, alpha);
        }
        pose.m_85849_();
        // Ending the batch flushes the line buffer, so the outlines are drawn in this stage.
        buffers.m_109912_(RenderType.m_110504_());
    }
}
