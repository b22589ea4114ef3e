/*
 * Draws the item held by a pedestal block entity floating above the block, and draws nothing for
 * an empty pedestal. All motion comes from the level's game time plus the partial tick: a slow
 * sine bob, an extra fast jitter while the pedestal reports itself detuned, and a spin that turns
 * faster while it reports itself locked. The pose is pushed before the transforms and popped after
 * the item is drawn, so they do not carry over into other rendering.
 */
package com.valvomex.piglinresonance.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.valvomex.piglinresonance.ritual.ResonancePedestalBlockEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class PedestalRenderer implements BlockEntityRenderer<ResonancePedestalBlockEntity> {
    private final ItemRenderer items;

    public PedestalRenderer(BlockEntityRendererProvider.Context context) {
        this.items = context.m_234447_();
    }

    @Override
    public void m_6922_(ResonancePedestalBlockEntity pedestal, float partialTick, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        ItemStack stack = pedestal.item();
        if (stack.m_41619_()) {
            return;
        }
        Level level = pedestal.m_58904_();
        // Game time is reduced modulo 72000 before it becomes a float, which keeps the value small
        // enough for float precision to stay smooth. Without a level, time is just the partial
        // tick.
        float time = (level == null ? 0L : level.m_46467_() % 72_000L) + partialTick;
        float bob = Mth.m_14031_(time / 12F) * 0.06F;
        // The jitter shifts x by the full offset and z by half of it in the opposite direction.
        float shake = pedestal.isDetuned() ? Mth.m_14031_(time * 2.3F) * 0.06F : 0F;

        pose.m_85836_();
        pose.m_85837_(0.5 + shake, 1.2 + bob, 0.5 - shake * 0.5F);
        // The spin rate multiplies time by 7 when the pedestal is locked and by 2 otherwise.
        pose.m_252781_(Axis.f_252436_.m_252977_(time * (pedestal.isLocked() ? 7F : 2F)));
        pose.m_85841_(0.65F, 0.65F, 0.65F);
        items.m_269128_(stack, ItemDisplayContext.GROUND, 15728880,
                OverlayTexture.f_118083_, pose, buffers, level, (int) pedestal.m_58899_().m_121878_());
        pose.m_85849_();
    }
}
