/*
 * Resonance cores are foil, fragile progress items of a given era. While a core is the selected
 * item of a player on a server level, every fortieth value of that player's f_19797_ emits a small
 * burst of particles above the player's head. Some of those bursts also play a quiet, high-pitched
 * sound.
 */
package com.valvomex.piglinresonance.progress;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Резонансное ядро: хрупкий предмет эпохи с блеском.
 */
public class CoreItem extends ProgressItem {
    public CoreItem(Item.Properties properties, int era) {
        // Both flags are true, so the core has foil and is fragile, which means ProgressEvents
        // refuses to let it into an item frame.
        super(properties, era, true, true);
    }

    /** Раз в ~2 секунды искорка над игроком, держащим ядро в руке. */
    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity,
                        int slot, boolean selected) {
        if (!selected || !(level instanceof ServerLevel sl)
                || !(entity instanceof Player player)) {
            return;
        }
        // Only one value of f_19797_ in every 40 passes, which spaces the sparks out instead of
        // firing on every call.
        if (player.f_19797_ % 40 != 0) {
            return;
        }
        sl.m_8767_(ParticleTypes.f_123809_, player.m_20185_(),
                player.m_20186_() + 1.2, player.m_20189_(),
                6, 0.4, 0.4, 0.4, 0.02);
        // Only a random float below 0.15 from the level's source adds the sound, so most sparks
        // stay silent.
        if (level.f_46441_.m_188501_() < 0.15f) {
            player.m_6330_(SoundEvents.f_11737_, SoundSource.PLAYERS,
                    0.25f, 1.8f);
        }
    }
}
