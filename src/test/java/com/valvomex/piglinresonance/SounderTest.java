/*
 * Checks the Echo Sounder's scan as seen in client rendering. setUp builds a fixed area around X
 * with an ore, a stone beside it, water and a Crystal Tuner, then gives Dev a fresh sounder with
 * no cooldown. useItem performs the use, and frame() posts one translucent-stage render event and
 * returns the line boxes LevelRenderer recorded for it. The tests compare those boxes with the
 * mode in use, and check durability, the cooldown, sneak-use mode changes and which items repair
 * the sounder.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.valvomex.piglinresonance.registry.LifeItems;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.registry.WorldBlocks;
import com.valvomex.piglinresonance.tech.EchoSounderItem;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

/** The Echo Sounder: a use scans around the player on the client and outlines what the mode looks for. */
class SounderTest {

    private static final int X = 13900;
    /**
     * ORE, WATER and TUNER all lie a few blocks from Dev's standing point at (X + 0.5, 64, 0.5).
     * The stone set beside ORE must not be outlined.
     */
    private static final BlockPos ORE = new BlockPos(X + 3, 60, 2);
    private static final BlockPos WATER = new BlockPos(X - 4, 64, 0);
    private static final BlockPos TUNER = new BlockPos(X, 64, 6);

    /** Renders a frame's translucent stage; returns the boxes outlined in it. */
    static List<LevelRenderer.LineBox> frame() {
        // The first call's result is discarded, so the call after the event returns only the boxes
        // recorded by this frame.
        LevelRenderer.drawnLineBoxes();
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS,
                new PoseStack(), new Camera(Vec3.f_82478_, FogType.NONE), 0f));
        return LevelRenderer.drawnLineBoxes();
    }

    /** Dev stands at the middle of the area, not sneaking, with a fresh sounder in hand; returns it. */
    static ItemStack setUp() {
        dev().m_6021_(X + 0.5, 64, 0.5);
        dev().m_20260_(false);
        dev().m_150110_().f_35937_ = false; // not creative: uses cost durability
        ItemStack sounder = new ItemStack(TechBlocks.ECHO_SOUNDER.get());
        level().m_7731_(ORE, WorldBlocks.ECHOLITE_ORE.get().m_49966_(), 3);
        level().m_7731_(ORE.m_7918_(1, 0, 0), Blocks.f_50069_.m_49966_(), 3);
        level().m_7731_(WATER, Blocks.f_49990_.m_49966_(), 3);
        level().m_7731_(TUNER, TechBlocks.CRYSTAL_TUNER.get().m_49966_(), 3);
        // Passing 0 for the sounder item to the object the test later checks for the cooldown lets
        // the first use go through even if an earlier test left one running.
        dev().m_36335_().m_41524_(sounder.m_41720_(), 0);
        hold(sounder);
        return sounder;
    }

    @Test
    void useOutlinesTheOresAroundThePlayerForAWhile() {
        setUp();
        useItem();
        ItemStack held = dev().m_21205_();
        // Durability is counted as damage: one use takes it from 0 to 1.
        assertEquals(1, held.m_41773_(), "a use costs durability");
        assertTrue(dev().m_36335_().m_41519_(held.m_41720_()), "and starts the cooldown");
        List<LevelRenderer.LineBox> boxes = frame();
        // Only the ore block is outlined, not the stone beside it, the water or the tuner.
        assertEquals(List.of(new AABB(ORE)), boxes.stream().map(LevelRenderer.LineBox::box).toList());
        // 0x6A / 255 ≈ 0.4157 is the red component the ore mode's outline must carry, within 1e-6.
        assertEquals(0x6A / 255f, boxes.get(0).red(), 1e-6, "in the mode's colour");

        useItem();
        // A second use during the cooldown leaves damage at 1.
        assertEquals(1, dev().m_21205_().m_41773_(), "no use while cooling down");
        // After SHOW_TICKS ticks the outlines have expired, and a new frame records no boxes.
        ticks(EchoSounderItem.SHOW_TICKS);
        assertTrue(frame().isEmpty(), "the outlines fade");
    }

    /** Sneak-use steps the mode (no scan, no cost); each mode finds its own blocks; echo dust repairs. */
    @Test
    void modesCycleAndFindTheirBlocks() {
        ItemStack sounder = setUp();
        // The client player's messages are cleared so the count below sees only the message from
        // this sneak-use.
        Minecraft.m_91087_().f_91074_.receivedMessages().clear();
        dev().m_20260_(true);
        useItem();
        // One sneak-use steps the mode from ORES to FLUIDS, and damage stays 0.
        assertEquals(EchoSounderItem.Mode.FLUIDS, EchoSounderItem.mode(dev().m_21205_()));
        assertEquals(1, Minecraft.m_91087_().f_91074_.receivedMessages().size(), "the client shows the mode");
        assertEquals(0, dev().m_21205_().m_41773_());
        dev().m_20260_(false);
        useItem();
        assertTrue(frame().stream().anyMatch(b -> b.box().equals(new AABB(WATER))));

        // The wait of COOLDOWN ticks lets the previous scan's cooldown run out before the next
        // sneak-use and scan.
        ticks(EchoSounderItem.COOLDOWN);
        dev().m_20260_(true);
        useItem();
        dev().m_20260_(false);
        useItem();
        // Storage mode outlines only the tuner, not the ore or the water.
        assertEquals(List.of(new AABB(TUNER)), frame().stream().map(LevelRenderer.LineBox::box).toList(),
                "storage: block entities with an item handler");

        ticks(EchoSounderItem.COOLDOWN);
        dev().m_20260_(true);
        useItem();
        dev().m_20260_(false);
        // A third sneak-use brings the mode back to ORES, so the cycle seen here has three steps:
        // ores, fluids, storage.
        assertEquals(EchoSounderItem.Mode.ORES, EchoSounderItem.mode(dev().m_21205_()));

        // m_6832_ is asked with the sounder and a candidate item: echo dust is accepted and a rift
        // shard is refused.
        assertTrue(sounder.m_41720_().m_6832_(sounder, new ItemStack(LifeItems.ECHO_DUST.get())));
        assertFalse(sounder.m_41720_().m_6832_(sounder, new ItemStack(ModItems.RIFT_SHARD.get())));
    }
}
