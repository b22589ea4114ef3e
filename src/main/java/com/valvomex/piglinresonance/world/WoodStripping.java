/*
 * Hooks Forge's tool-modification event so that stripping resonant log or resonant wood with an
 * axe yields a stripped resonant log, keeping the original block's orientation.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.registry.WorldBlocks;

import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Зачистка резонансного бревна и древесины секирой: на
 * {@link BlockEvent.BlockToolModificationEvent} итоговое состояние заменяется
 * зачищенным бревном с той же осью.
 */
@Mod.EventBusSubscriber(modid = "piglinresonance")
public final class WoodStripping {

    private WoodStripping() {
    }

    @SubscribeEvent
    public static void onToolUse(BlockEvent.BlockToolModificationEvent event) {
        // Other tool actions leave the event untouched.
        if (event.getToolAction() != ToolActions.AXE_STRIP) {
            return;
        }
        BlockState state = event.getState();
        // Log and wood both map to the same stripped log; for any other block the event keeps
        // whatever final state it already had.
        if (state.m_60713_(WorldBlocks.RESONANT_LOG.get())
                || state.m_60713_(WorldBlocks.RESONANT_WOOD.get())) {
            // Starts from the stripped log's default state and copies the pillar axis from the
            // source block, so a sideways log stays sideways.
            event.setFinalState(WorldBlocks.STRIPPED_RESONANT_LOG.get().m_49966_()
                    .m_61124_(RotatedPillarBlock.f_55923_, state.m_61143_(RotatedPillarBlock.f_55923_)));
        }
    }
}
