package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.press;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static com.valvomex.piglinresonance.GameBoot.ticks;
import static com.valvomex.piglinresonance.GameBoot.useOn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valvomex.piglinresonance.client.tech.BellTowerScreen;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.tech.BellTowerBlockEntity;
import com.valvomex.piglinresonance.tech.BellTowerMenu.State;
import com.valvomex.piglinresonance.tech.ConsonanceBellBlockEntity;
import com.valvomex.piglinresonance.tech.TunedKind;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Bell Tower: a formed tower pulses its enabled channels around itself every second. */
class BellTowerTest {

    private static final int X = 13200;

    /** Dev places a tower controller on a stone block at (X, 64, z); returns it. */
    static BellTowerBlockEntity controller(int z) {
        dev().m_6021_(X + 0.5, 65, z + 3.5);
        BlockPos floor = new BlockPos(X, 64, z);
        level().m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        hold(new ItemStack(TechBlocks.BELL_TOWER_ITEM.get()));
        useOn(floor);
        hold(ItemStack.f_41583_);
        messages();
        return (BellTowerBlockEntity) level().m_7702_(floor.m_7494_());
    }

    /** Casings round the controller, pillars up the corners, coils on top of them and the bell in the middle. */
    static void build(BlockPos core) {
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                boolean corner = dx != 0 && dz != 0;
                if (dx != 0 || dz != 0) set(core.m_7918_(dx, 0, dz), ModBlocks.RESONANT_CASING.get());
                for (int dy = 1; dy <= 3 && corner; dy++) set(core.m_7918_(dx, dy, dz), ModBlocks.RESONANT_PILLAR.get());
                if (corner) set(core.m_7918_(dx, 4, dz), ModBlocks.HARMONIC_COIL.get());
            }
        }
        set(core.m_7918_(0, 4, 0), TechBlocks.CONSONANCE_BELL.get());
    }

    static void set(BlockPos pos, Block block) {
        level().m_7731_(pos, block.m_49966_(), 3);
    }

    /** A cable brings FE, a hopper one crystal of each kind. */
    static void feed(BellTowerBlockEntity tower, int fe) {
        tower.getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> {
            for (int left = fe; left > 0; ) left -= e.receiveEnergy(left, false);
        });
        tower.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(h -> {
            for (TunedKind k : TunedKind.values()) h.insertItem(k.ordinal(), new ItemStack(TechBlocks.tuned(k)), false);
        });
    }

    static Zombie naturalZombie(BlockPos at) {
        return EntityType.f_20501_.m_262496_(level(), at, MobSpawnType.NATURAL);
    }

    @AfterEach
    void closeScreen() {
        if (screen() != null) Minecraft.m_91087_().f_91074_.m_6915_();
    }

    @Test
    void formedTowerPulsesItsChannels() {
        BellTowerBlockEntity tower = controller(0);
        BlockPos core = tower.m_58899_();
        useOn(core);
        assertEquals(1, messages().stream().filter(m -> m.equals("piglinresonance.bell_tower.missing")).count());
        assertInstanceOf(BellTowerScreen.class, screen());
        assertTrue(screenText().contains("piglinresonance.bell_tower.not_formed"));
        closeScreen();

        build(core);
        feed(tower, 1_000_000);
        ticks(ResonanceConfig.REVALIDATE_TICKS.get() + 20);
        assertTrue(tower.formed());
        for (TunedKind k : TunedKind.values()) assertEquals(State.WORKING, tower.state(k), k.key);
        useOn(core);
        assertTrue(messages().isEmpty());
        ticks(1);
        assertTrue(screenText().contains("piglinresonance.bell_tower.channel.calm"));

        BlockPos spot = core.m_7918_(6, 0, 6);
        assertNull(naturalZombie(spot), "calm: no natural hostile spawns in the field");
        assertTrue(dev().m_21023_(MobEffects.f_19611_), "light: night vision");

        press("piglinresonance.bell_tower.turn_off"); // growth
        ticks(20);
        press("piglinresonance.bell_tower.turn_off"); // calm, the first still on
        ticks(20);
        assertFalse(tower.enabled(TunedKind.GROWTH) || tower.enabled(TunedKind.CALM));
        assertEquals(State.OFF, tower.state(TunedKind.CALM));
        Zombie zombie = naturalZombie(spot);
        assertNotNull(zombie, "the field lapses with its channel");
        zombie.m_146870_();

        ConsonanceBellBlockEntity bell = (ConsonanceBellBlockEntity) level().m_7702_(core.m_6630_(4));
        ticks(BellTowerBlockEntity.TOLL_PULSES * 20);
        assertTrue(bell.getAnimatableInstanceCache().getManagerForId(0L).getAnimationControllers().get("bell")
                .isPlayingTriggeredAnimation(), "the bell above tolls");
    }
}
