/*
 * Looks up the beacon multiblock for a tier and has Patchouli show it as a ghost projection at the
 * controller position, with a title built from the tier.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.beacon.BeaconMultiblocks;
import com.valvomex.piglinresonance.beacon.BeaconTier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Rotation;

import vazkii.patchouli.api.IMultiblock;
import vazkii.patchouli.api.PatchouliAPI;

/** Клиентские хуки. */
public final class ClientHooks {

    /** Показать призрачную проекцию многоблочника маяка через Patchouli API. */
    public static void showBeaconProjection(BlockPos controller, int tier) {
        IMultiblock mb = BeaconMultiblocks.get(tier);
        // Tiers with no multiblock show nothing.
        if (mb == null) return;
        BeaconTier t = BeaconTier.of(tier);
        // The tier's title is appended only when BeaconTier.of recognises the tier; otherwise only
        // the roman numeral appears.
        Component name = Component.m_237113_("\u041c\u0430\u044f\u043a: \u044f\u0440\u0443\u0441 " + BeaconTier.roman(tier)
                + (t == null ? "" : " \u00ab" + t.title + "\u00bb"));
        // The projection is anchored at the controller and never rotated.
        PatchouliAPI.get().showMultiblock(mb, name, controller, Rotation.NONE);
    }

    private ClientHooks() {}
}
