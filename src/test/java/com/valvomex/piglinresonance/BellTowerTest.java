/*
 * Builds Bell Towers in a running game and checks their formed state, each channel's state, the
 * screen text and the effects around them. A controller is placed for the dev player. build lays
 * the fixed structure: casings, corner pillars, coils and a bell on top. feed fills the energy and
 * crystal slots through the Forge capabilities. The tests then advance time in 20-tick steps, one
 * tower pulse each, before checking results. The second test also claims a chunk for another team
 * to show that growth keeps out of it. Any screen left open is closed after each test.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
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

import java.util.ArrayList;
import java.util.List;

import com.valvomex.piglinresonance.client.tech.BellTowerScreen;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.TechBlocks;
import com.valvomex.piglinresonance.rift.RiftClaimBridge;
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
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The Bell Tower: a formed tower pulses its enabled channels around itself every second. */
class BellTowerTest {

    /**
     * Column for this class's towers, away from BellTest's column at 13100.
     */
    private static final int X = 13200;

    /** Dev places a tower controller on a stone block at (X, 64, z); returns it. */
    static BellTowerBlockEntity controller(int z) {
        // The player stands three blocks south of the controller spot, close enough to use it and
        // open its screen.
        dev().m_6021_(X + 0.5, 65, z + 3.5);
        BlockPos pos = RelayTest.place(new ItemStack(TechBlocks.BELL_TOWER_ITEM.get()), X, z);
        messages();
        return (BellTowerBlockEntity) level().m_7702_(pos);
    }

    /** Casings round the controller, pillars up the corners, coils on top of them and the bell in the middle. */
    static void build(BlockPos core) {
        // A ring of eight casings sits at the controller's level. Only the four corners get
        // pillars at heights 1 to 3 and a coil at height 4. The bell sits at height 4 above the
        // controller.
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                boolean corner = dx != 0 && dz != 0;
                if (dx != 0 || dz != 0) set(core.m_7918_(dx, 0, dz), ModBlocks.RESONANT_CASING.get());
                // The corner test is part of the loop condition, so edge positions get no pillars
                // at all.
                for (int dy = 1; dy <= 3 && corner; dy++) set(core.m_7918_(dx, dy, dz), ModBlocks.RESONANT_PILLAR.get());
                if (corner) set(core.m_7918_(dx, 4, dz), ModBlocks.HARMONIC_COIL.get());
            }
        }
        set(core.m_7918_(0, 4, 0), TechBlocks.CONSONANCE_BELL.get());
    }

    static void set(BlockPos pos, Block block) {
        // Flag 3 both updates neighbours and sends the change to clients, so the tower sees each
        // block as it is set.
        level().m_7731_(pos, block.m_49966_(), 3);
    }

    /** A cable brings FE, a hopper one crystal of each kind. */
    static void feed(BellTowerBlockEntity tower, int fe) {
        tower.getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> {
            // receiveEnergy may accept less than it is offered, so the remainder keeps being
            // offered until the whole amount is counted as taken.
            for (int left = fe; left > 0; ) left -= e.receiveEnergy(left, false);
        });
        tower.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(h -> {
            // Each kind's crystal goes into the slot numbered by its ordinal.
            for (TunedKind k : TunedKind.values()) h.insertItem(k.ordinal(), new ItemStack(TechBlocks.tuned(k)), false);
        });
    }

    static int age(BlockPos bush) {
        // The bush's age; it stays 0 until the bush has grown.
        return level().m_8055_(bush).m_61143_(SweetBerryBushBlock.f_57244_);
    }

    /** The open screen's text in one piece (wrapped lines rejoined). */
    static String text() {
        // Screen lines may wrap in the middle of a phrase; joining them lets contains() and
        // startsWith() match whole phrases.
        return String.join("", screenText());
    }

    static Zombie naturalZombie(BlockPos at) {
        // A natural spawn, so the calm field's spawn blocking applies. The result is null when the
        // spawn is refused.
        return EntityType.f_20501_.m_262496_(level(), at, MobSpawnType.NATURAL);
    }

    @AfterEach
    void closeScreen() {
        // Closes the client player's open screen so the next test starts without one.
        if (screen() != null) Minecraft.m_91087_().f_91074_.m_6915_();
    }

    @Test
    void formedTowerPulsesItsChannels() {
        BellTowerBlockEntity tower = controller(0);
        BlockPos core = tower.m_58899_();
        useOn(core);
        // While the tower is unbuilt, a use sends exactly one message listing what is missing and
        // still opens the screen.
        assertEquals(1, messages().stream().filter(m -> m.startsWith("Колокольне не хватает: ")).count());
        assertInstanceOf(BellTowerScreen.class, screen());
        assertTrue(text().contains("Колокольня не собрана"));
        closeScreen();

        build(core);
        feed(tower, 1_000_000);
        // Runs past one structure recheck plus one pulse, so the tower has noticed the build and
        // pulsed once with every channel fed.
        ticks(ResonanceConfig.REVALIDATE_TICKS.get() + 20);
        assertTrue(tower.formed());
        for (TunedKind k : TunedKind.values()) assertEquals(State.WORKING, tower.state(k), k.key);
        // Once the tower is formed, a use sends no chat; the screen shows up a tick later.
        useOn(core);
        assertTrue(messages().isEmpty());
        ticks(1);
        assertInstanceOf(BellTowerScreen.class, screen());
        assertFalse(text().contains("Колокольня не собрана"));

        // A spot six blocks out on both axes, where the calm field should block natural spawns.
        BlockPos spot = core.m_7918_(6, 0, 6);
        assertNull(naturalZombie(spot), "calm: no natural hostile spawns in the field");
        assertTrue(dev().m_21023_(MobEffects.f_19611_), "light: night vision");

        // press clicks a button by its label, so each press hits the first channel still shown as
        // on. The 20-tick wait lets the new state reach the screen before it is read.
        press("Выкл"); // growth
        ticks(20);
        assertTrue(text().startsWith("Вкл"), "its toggle flips once the state comes back");
        press("Выкл"); // calm, now the first one on
        ticks(20);
        assertFalse(tower.enabled(TunedKind.GROWTH) || tower.enabled(TunedKind.CALM));
        assertEquals(State.OFF, tower.state(TunedKind.CALM));
        Zombie zombie = naturalZombie(spot);
        assertNotNull(zombie, "the field lapses with its channel");
        zombie.m_146870_();

        // The bell is the block four above the controller, where build put it.
        ConsonanceBellBlockEntity bell = (ConsonanceBellBlockEntity) level().m_7702_(core.m_6630_(4));
        // Waits TOLL_PULSES pulses of 20 ticks; by then the bell's triggered animation should be
        // playing.
        ticks(BellTowerBlockEntity.TOLL_PULSES * 20);
        assertTrue(bell.getAnimatableInstanceCache().getManagerForId(0L).getAnimationControllers().get("bell")
                .isPlayingTriggeredAnimation(), "the bell above tolls");
    }

    /** A channel needs its crystal and FE each second (a crystal burns for minutes); fear, light and growth act. */
    @Test
    void channelsRunOnCrystalAndEnergyAndActOnTheirTargets() {
        BellTowerBlockEntity tower = controller(40);
        BlockPos core = tower.m_58899_();
        build(core);
        // One second of one channel's upkeep, TOWER_FE per tick × 20. Twice this amount is
        // supplied, which pays for exactly two growth pulses.
        int cost = ResonanceConfig.TOWER_FE.get() * 20;
        tower.getCapability(ForgeCapabilities.ENERGY).ifPresent(e -> e.receiveEnergy(2 * cost, false));
        // Only growth gets a crystal, so fear reports NO_CRYSTAL.
        tower.crystals().insertItem(TunedKind.GROWTH.ordinal(), new ItemStack(TechBlocks.tuned(TunedKind.GROWTH)), false);
        ticks(20);
        assertTrue(tower.formed());
        assertEquals(State.WORKING, tower.state(TunedKind.GROWTH));
        assertEquals(State.NO_CRYSTAL, tower.state(TunedKind.FEAR));
        // The first pulse takes the crystal out of its slot and one cost of energy, leaving
        // exactly cost stored.
        assertTrue(tower.crystals().getStackInSlot(TunedKind.GROWTH.ordinal()).m_41619_(), "the crystal burns");
        assertEquals(cost, tower.getCapability(ForgeCapabilities.ENERGY).map(e -> e.getEnergyStored()).orElse(-1));
        // The second pulse still runs on the burnt crystal and uses the last stored cost; the
        // third finds no energy.
        ticks(20);
        assertEquals(State.WORKING, tower.state(TunedKind.GROWTH), "on the same crystal");
        ticks(20);
        assertEquals(State.NO_ENERGY, tower.state(TunedKind.GROWTH));

        Zombie zombie = EntityType.f_20501_.m_20615_(level());
        // One block east of the controller, so a push away from the tower shows as positive x
        // motion.
        zombie.m_7678_(core.m_123341_() + 1.5, core.m_123342_() + 1, core.m_123343_() + 0.5, 0, 0); // on a casing
        level().m_7967_(zombie);
        zombie.m_6710_(dev());
        // Refills energy and gives every kind a crystal, so one pulse applies light and fear to
        // the zombie.
        feed(tower, 100_000);
        ticks(20);
        assertTrue(zombie.m_21023_(MobEffects.f_19619_), "light marks hostiles");
        assertNull(zombie.m_5448_(), "fear: the hunt is off");
        assertTrue(zombie.m_20184_().f_82479_ > 0, "and hostiles close by are pushed away");
        zombie.m_146870_();

        // Growth: random ticks for plants in the field, but not in a chunk another team claimed (x < X).
        List<BlockPos> bushes = new ArrayList<>();
        for (int dx = -4; dx <= 4; dx++) {
            for (int dz = -4; dz <= 4; dz++) {
                // A 9 by 9 area from two below to two above the controller, minus the tower's 3 by
                // 3 footprint: 72 columns × 5 heights = 360 bushes.
                for (int dy = -2; dy <= 2 && (Math.abs(dx) > 1 || Math.abs(dz) > 1); dy++) bushes.add(core.m_7918_(dx, dy, dz));
            }
        }
        bushes.forEach(p -> set(p, Blocks.f_50685_));
        // Claims the chunk holding the point ten blocks west for another team. X is 825 × 16, so X
        // starts a chunk and every bush with x below X lies in the claimed chunk.
        RiftClaimBridge.claim(level().m_7654_(), level().m_46472_(), core.m_7918_(-10, 0, 0), 0, "i13_neighbour", "N", "N");
        // Fifty direct growth calls, instead of waiting for pulses, give the random ticks enough
        // chances to reach a bush on the tower's own side.
        for (int i = 0; i < 50; i++) tower.growth(level(), 4, 6);
        assertTrue(bushes.stream().anyMatch(p -> p.m_123341_() >= X && age(p) > 0), "growth random-ticks the plants");
        assertTrue(bushes.stream().noneMatch(p -> p.m_123341_() < X && age(p) > 0), "but not in another's claim");
    }
}
