/*
 * Checks the beacon's four tiers and how they form around the controller, the Tuning Fork's
 * reports and Patchouli projection, calibration run through the beacon menu on FE and Ars Nouveau
 * Source, and how team size and chunk claims affect cost and energy. The static helpers at the top
 * lay a floor, place a controller the way a player would, build a tier from BeaconMultiblocks,
 * wait out the class picker and log in a second player; AttuneTest uses them as well. Calibration
 * tests shorten tier I's time and FE cost through config and restore both afterwards. Calls to
 * messages() on their own set earlier chat aside, so said() then joins only the lines produced by
 * the step under test.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.hollingsworth.arsnouveau.ArsNouveau;
import com.hollingsworth.arsnouveau.common.block.tile.SourceJarTile;
import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlock;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.beacon.BeaconMenu;
import com.valvomex.piglinresonance.beacon.BeaconMultiblocks;
import com.valvomex.piglinresonance.beacon.BeaconTier;
import com.valvomex.piglinresonance.beacon.EnergyPull;
import com.valvomex.piglinresonance.client.BeaconScreen;
import com.valvomex.piglinresonance.client.ui.PUi;
import com.valvomex.piglinresonance.compat.StageBridge;
import com.valvomex.piglinresonance.compat.TeamBridge;
import com.valvomex.piglinresonance.registry.EnergyBlocks;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftblibrary.math.ChunkDimPos;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import vazkii.patchouli.api.PatchouliAPI;
import vazkii.patchouli.common.multiblock.PatchouliApiImpl;

/** The beacon's tiers, the Tuning Fork on it, and calibration through its menu. */
class BeaconTest {

    // ---- helpers shared by the beacon, attunement and ritual tests ----

    /** A stone floor of radius r under the layer of c; Dev stands on it beside c. */
    static void ground(BlockPos c, int r) {
        // game() is called for its side effect only; its result is not used.
        game();
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // The floor lies one layer below c: (2r + 1)² blocks, for example 49 when r is 3.
                level().m_7731_(c.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        // Dev stands on the floor three blocks east of c, at a block's centre, clear of the
        // controller and the tier's blocks.
        dev().m_6021_(c.m_123341_() + 3.5, c.m_123342_(), c.m_123343_() + 0.5);
    }

    /** Dev places a controller at c (clicking the floor below it) and gets its block entity. */
    static BeaconControllerBlockEntity placeController(BlockPos c) {
        hold(new ItemStack(ModItems.BEACON_CONTROLLER.get()));
        // Clicking the block under c puts the new controller at c itself, the way a player places
        // a block.
        useOn(c.m_7495_());
        hold(ItemStack.f_41583_);
        // The cast assumes the placement worked; the tiers test checks the result for null.
        return (BeaconControllerBlockEntity) level().m_7702_(c);
    }

    /** Builds the blocks of the tier around the controller at c. */
    static void build(BlockPos c, int tier) {
        // The loops cover the tier's full square of radius r and its height, and ask
        // BeaconMultiblocks which block each offset needs.
        int r = BeaconMultiblocks.radius(tier);
        for (int x = -r; x <= r; x++) {
            for (int y = 0; y < BeaconMultiblocks.height(tier); y++) {
                for (int z = -r; z <= r; z++) {
                    Block block = BeaconMultiblocks.blockFor(BeaconMultiblocks.at(tier, x, y, z));
                    // A null block means that offset needs nothing; offset (0, 0, 0) is skipped
                    // because the controller already stands there.
                    if (block != null && (x != 0 || y != 0 || z != 0)) {
                        level().m_7731_(c.m_7918_(x, y, z), block.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /** Lets the class picker that follows login pass, so it does not cover the screens opened here. */
    static void pastWelcome() {
        // Waiting one tick past the configured delay makes sure the picker has already opened
        // before the client player's call ends it.
        ticks(ResonanceConfig.CLASS_SCREEN_DELAY_TICKS.get() + 1);
        Minecraft.m_91087_().f_91074_.m_6915_();
    }

    /** Logs another player in beside Dev, as the game does for a joining player. */
    static ServerPlayer login(String name, CompoundTag persisted) {
        MinecraftServer server = game().server();
        // The UUID follows the offline-mode convention of hashing "OfflinePlayer:" plus the name,
        // so the same name always maps to the same player.
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name);
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), profile);
        // The listener is not kept: building it links a connection to the player before
        // placeNewPlayer runs.
        new ServerGamePacketListenerImpl(server, new Connection(PacketFlow.SERVERBOUND), player);
        // The persisted tag is stored before placeNewPlayer, so code that runs at login already
        // finds it, such as the Attunement level AttuneTest stores.
        player.getPersistentData().m_128365_("PlayerPersisted", persisted);
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    static String said() {
        // All collected chat lines are joined with newlines, so tests can search several lines
        // with one contains().
        return String.join("\n", messages());
    }

    // ---- jobs ----

    @Test
    void tiersFormAroundTheControllerAndTheForkReportsThem() {
        BlockPos c = new BlockPos(11010, 100, 10);
        ground(c, 6);
        BeaconControllerBlockEntity be = placeController(c);
        assertNotNull(be, "Dev's click placed the controller");
        // Tier I as its description has it: casings around the core, a casing and two pillars at each corner.
        for (int x = -2; x <= 2; x++) {
            for (int z = -2; z <= 2; z++) {
                boolean corner = Math.abs(x) == 2 && Math.abs(z) == 2;
                if (corner || Math.max(Math.abs(x), Math.abs(z)) == 1) {
                    level().m_7731_(c.m_7918_(x, 0, z), ModBlocks.RESONANT_CASING.get().m_49966_(), 3);
                }
                for (int y = 1; corner && y <= 2; y++) {
                    level().m_7731_(c.m_7918_(x, y, z), ModBlocks.RESONANT_PILLAR.get().m_49966_(), 3);
                }
            }
        }
        BlockPos last = c.m_7918_(2, 2, 2);
        level().m_7731_(last, Blocks.f_50016_.m_49966_(), 3);

        hold(new ItemStack(ModItems.TUNING_FORK.get()));
        messages();
        useOn(c);
        String out = said();
        assertTrue(out.contains("§cМаяк не собран ни на один ярус."), out);
        assertTrue(out.contains("До яруса I «Основание» не хватает §f1§7 блоков"), out);
        // The Fork names the missing block's coordinates, here the corner at +2, +2, +2 from c.
        assertTrue(out.contains("на §f" + last.m_123341_() + " " + last.m_123342_() + " " + last.m_123343_()), out);
        level().m_7731_(last, ModBlocks.RESONANT_PILLAR.get().m_49966_(), 3);
        useOn(c);
        out = said();
        assertTrue(out.contains("Маяк собран до яруса I «Основание»"), out);
        // A formed tier that is not yet calibrated is reported as calibrated tier 0.
        assertTrue(out.contains("Откалиброван ярус §f0"), out);

        // Sneaking is set on both the server player and the client player for this click, and
        // cleared on both right after.
        dev().m_20260_(true);
        Minecraft.m_91087_().f_91074_.m_20260_(true);
        useOn(c);
        dev().m_20260_(false);
        Minecraft.m_91087_().f_91074_.m_20260_(false);
        PatchouliApiImpl.Projection shown = ((PatchouliApiImpl) PatchouliAPI.get()).shown();
        assertSame(BeaconMultiblocks.get(2), shown.multiblock());
        assertEquals(c, shown.center());

        // Building tier 4 places every block that tier's pattern needs around the controller.
        build(c, 4);
        messages();
        useOn(c);
        out = said();
        assertTrue(out.contains("Маяк собран до яруса IV «Венец»") && out.contains("Это Венец, выше строить некуда."), out);
        // Anything standing in the open beam path above the controller unforms every tier.
        level().m_7731_(c.m_7918_(0, 2, 0), Blocks.f_50069_.m_49966_(), 3);
        useOn(c);
        out = said();
        assertTrue(out.contains("§cМаяк не собран ни на один ярус."), out);
        assertTrue(out.contains("пусто (путь луча) §8на §f" + c.m_123341_() + " " + (c.m_123342_() + 2) + " " + c.m_123343_()), out);
        hold(ItemStack.f_41583_);
    }

    @Test
    void calibrationRunsFromTheMenuOnFeAndSource() {
        BlockPos c = new BlockPos(11100, 100, 100);
        ground(c, 8);
        // TIERS[0] is tier I's config; one minute makes calibration need 60 fed seconds.
        ResonanceConfig.Tier cfg = ResonanceConfig.TIERS[0];
        cfg.minutes.set(1);
        cfg.fePerTick.set(10);
        try {
            BeaconControllerBlockEntity be = placeController(c);
            build(c, 1);
            // A Source Jar and a solar resonator in the beacon's reach, away from it.
            BlockPos jar = c.m_7918_(5, 0, 5);
            level().m_7731_(jar, ArsNouveau.SOURCE_JAR.get().m_49966_(), 3);
            ((SourceJarTile) level().m_7702_(jar)).setSource(5000);
            level().m_7731_(c.m_7918_(-5, 0, 5), EnergyBlocks.SOLARS.get(0).get().m_49966_(), 3);
            level().m_8615_(1000);
            pastWelcome();

            useOn(c);
            assertInstanceOf(BeaconScreen.class, screen());
            BeaconMenu menu = (BeaconMenu) dev().f_36096_;
            // Dev, in a team of one, shift-clicks the tier's offerings into the nine slots.
            List<BeaconTier.Offering> offerings = BeaconTier.FOUNDATION.offerings(1.0);
            for (BeaconTier.Offering o : offerings) {
                hold(new ItemStack(o.item(), o.count()));
                // The menu slot index is 36 plus Dev's held-slot index, so each held offering
                // moves into the beacon.
                menu.m_7648_(dev(), 36 + dev().m_150109_().f_35977_);
            }
            // The first offering's full count lands in the beacon's slot 0.
            assertEquals(offerings.get(0).count(), be.offerings().getStackInSlot(0).m_41613_());
            // One tick lets the screen text catch up with the menu before it is read.
            ticks(1);
            assertTrue(screenText().contains("Собран: I «Основание»"), screenText().toString());
            messages();
            press("Калибровать I");
            String started = said();
            assertTrue(started.contains("Калибровка яруса I «Основание» началась"), started);
            for (int i = 0; i < offerings.size(); i++) {
                // Every offering slot is emptied as calibration starts, not when it ends.
                assertTrue(be.offerings().getStackInSlot(i).m_41619_(), "offerings burnt at the start");
            }
            assertEquals(1, menu.calibrating());

            // 400 ticks are 20 seconds, so 19 or 20 fed seconds allow for the tick that
            // calibration starts on.
            ticks(400);
            assertTrue(menu.progress() >= 19 && menu.progress() <= 20, "fed seconds: " + menu.progress());
            List<String> text = screenText();
            BeaconMenu shown = (BeaconMenu) Minecraft.m_91087_().f_91074_.f_36096_;
            // The expected lines use PUi.compact on the client menu's values, so they match what
            // the screen formats.
            assertTrue(text.contains("FE " + PUi.compact(shown.energy()) + " / " + PUi.compact(shown.energyCapacity())
                    + " · нужно " + PUi.compact(be.feNeed()) + "/с"), text.toString());
            assertTrue(text.contains("Source " + PUi.compact(shown.source()) + " · нужно " + PUi.compact(be.sourceNeed()) + "/с"),
                    text.toString());
            // Drawing Source from the jar shows the beacon pulls from it while calibrating.
            assertTrue(((SourceJarTile) level().m_7702_(jar)).getSource() < 5000);

            // 840 more ticks add 42 seconds, 62 in all, past the 60 that one minute needs.
            ticks(840);
            assertEquals(1, be.calibratedTier());
            assertEquals(0, be.calibratingTier());
            assertTrue(said().contains("Маяк команды §fDev §7зазвучал: ярус §fI «Основание»"));
            // The calibrated tier is also stored for Dev's team in ResonanceWorldData.
            assertEquals(1, ResonanceWorldData.get(game().server()).teams().get(TeamBridge.teamId(dev())).calibratedTier);
            assertTrue(StageBridge.has(dev(), "resonance_beacon_1"));
            // The controller block turns lit once a tier is calibrated.
            assertTrue(level().m_8055_(c).m_61143_(BeaconControllerBlock.LIT));
            assertTrue(screenText().contains("Откалиброван: I «Основание»"));
        } finally {
            cfg.minutes.set(cfg.minutes.getDefault());
            cfg.fePerTick.set(cfg.fePerTick.getDefault());
            Minecraft.m_91087_().f_91074_.m_6915_();
            hold(ItemStack.f_41583_);
        }
    }

    @Test
    void calibrationRefusesStarvesAndStops() {
        BlockPos c = new BlockPos(11200, 100, 200);
        ground(c, 6);
        BeaconControllerBlockEntity be = placeController(c);
        // A grace of 0 makes the beacon count starved seconds as soon as Source runs out.
        ResonanceConfig.STARVE_GRACE_SECONDS.set(0);
        try {
            pastWelcome();
            useOn(c);
            BeaconMenu menu = (BeaconMenu) dev().f_36096_;
            messages();
            // Button 0 straight through the channel: the screen greys it out while the tier is unbuilt.
            Minecraft.m_91087_().f_91072_.m_105208_(menu.f_38840_, 0);
            assertTrue(said().contains("Сначала достройте ярус I «Основание»"));

            build(c, 1);
            List<BeaconTier.Offering> offerings = BeaconTier.FOUNDATION.offerings(1.0);
            BeaconTier.Offering first = offerings.get(0);
            be.offerings().setStackInSlot(0, new ItemStack(first.item(), first.count() - 1));
            Minecraft.m_91087_().f_91072_.m_105208_(menu.f_38840_, 0);
            String out = said();
            // The refusal names the shortfall as have/need, for example 3/4 if the first offering
            // needed 4.
            assertTrue(out.contains("Не хватает подношений для яруса I")
                    && out.contains("§f" + (first.count() - 1) + "/" + first.count()), out);
            assertEquals(first.count() - 1, be.offerings().getStackInSlot(0).m_41613_(), "a refused start burns nothing");

            be.offerings().setStackInSlot(0, new ItemStack(first.item(), first.count()));
            for (int i = 1; i < offerings.size(); i++) {
                be.offerings().setStackInSlot(i, new ItemStack(offerings.get(i).item(), offerings.get(i).count()));
            }
            // 500 Source feed the tier's 10 per second for 50 seconds, then the beacon starves.
            BlockPos jar = c.m_7918_(4, 0, -4);
            level().m_7731_(jar, ArsNouveau.SOURCE_JAR.get().m_49966_(), 3);
            ((SourceJarTile) level().m_7702_(jar)).setSource(500);
            ticks(1);
            press("Калибровать I");
            assertEquals(1, be.calibratingTier());
            // 55 seconds run past the 50 seconds of Source, so some seconds have already starved.
            ticks(20 * 55);
            long fed = be.progress();
            int starved = menu.starved();
            assertTrue(fed >= 49 && fed <= 50 && starved > 0, fed + " / " + starved);
            // Worked example: after 5 starved seconds, another 20 × 55 + 10 = 1110 ticks finish
            // that starved minute with 10 ticks to spare.
            ticks(20 * (60 - starved) + 10);
            // One full starved minute takes STARVE_DECAY_PER_MINUTE off the fed seconds.
            assertEquals(fed - ResonanceConfig.STARVE_DECAY_PER_MINUTE.get(), be.progress(), "a starved minute decays");

            messages();
            press("Стоп");
            assertTrue(said().contains("Калибровка яруса I остановлена"));
            assertEquals(0, be.calibratingTier());
            // Stopping clears the progress, so the same tier would restart from zero.
            assertEquals(0, be.progress());
        } finally {
            ResonanceConfig.STARVE_GRACE_SECONDS.set(ResonanceConfig.STARVE_GRACE_SECONDS.getDefault());
            Minecraft.m_91087_().f_91074_.m_6915_();
        }
    }

    @Test
    void teamFactorScalesTheCostAndForeignClaimsKeepTheirEnergy() {
        BlockPos c = new BlockPos(11520, 100, 516);
        ground(c, 9);
        BeaconControllerBlockEntity be = placeController(c);
        build(c, 1);
        ServerPlayer alex = login("Alex", new CompoundTag());
        try {
            // Alex's team once had three members: offerings and upkeep scale by 1 + 0.75 × 2.
            ResonanceWorldData.get(game().server()).noteMembers(TeamBridge.teamId(alex), 3, "Alex");
            // Factor 2.5 for a team that once had three members, matching the 1 + 0.75 × 2 rule
            // above.
            List<BeaconTier.Offering> scaled = BeaconTier.FOUNDATION.offerings(2.5);
            for (int i = 0; i < scaled.size(); i++) {
                be.offerings().setStackInSlot(i, scaled.get(i).display());
            }
            // One item short in the first slot makes Alex's start fail with a count message.
            be.offerings().getStackInSlot(0).m_41774_(1);
            // startCalibration is called directly for Alex, not through the menu.
            be.startCalibration(alex);
            assertEquals(0, be.calibratingTier());
            int n = scaled.get(0).count();
            // The message shows the scaled need, for example 9/10 if the scaled first offering is
            // 10.
            assertTrue(alex.receivedMessages().stream().anyMatch(m -> m.text().getString().contains("§f" + (n - 1) + "/" + n)));
            be.offerings().getStackInSlot(0).m_41769_(1);
            be.startCalibration(alex);
            assertEquals(1, be.calibratingTier());
            assertEquals(2.5, be.factor(), 1e-9);
            // Tier I's 10 Source per second at factor 2.5 gives 25.
            assertEquals(25, be.sourceNeed());
        } finally {
            // Alex is removed even if an assert fails, so later tests see only Dev.
            game().server().m_6846_().remove(alex);
        }

        // Energy is pulled from the beacon's own or unclaimed chunks only (c is chunk 720, 32).
        var manager = FTBChunksAPI.api().getManager();
        var teams = FTBTeamsAPI.api().getManager();
        var dim = level().m_46472_();
        // Dev's team claims chunk 720, 32, the one that holds the controller.
        manager.getOrCreateData(teams.getTeamForPlayer(dev()).get()).claim(game().source(), new ChunkDimPos(dim, 720, 32), false);
        // The neighbouring team is reused if an earlier run already created it.
        var stranger = teams.getTeamByName("Соседи").orElseGet(() -> teams.createServerTeam(game().source(), "Соседи", null, null));
        // The neighbours claim chunk 719, 32, just west of the beacon.
        manager.getOrCreateData(stranger).claim(game().source(), new ChunkDimPos(dim, 719, 32), false);
        // Worked chunks: own is at 11525, 521, chunk 720, 32 (Dev's); foreign is at 11515, 521,
        // chunk 719, 32 (the neighbours'); free is at 11525, 510, chunk 720, 31 (unclaimed).
        BlockPos own = c.m_7918_(5, 0, 5);
        BlockPos foreign = c.m_7918_(-5, 0, 5);
        BlockPos free = c.m_7918_(5, 0, -6);
        for (BlockPos p : List.of(own, foreign, free)) {
            level().m_7731_(p, EnergyBlocks.SOLARS.get(0).get().m_49966_(), 3);
        }
        // The scan uses the configured pull range around c, which reaches all three resonators.
        List<BlockPos> found = EnergyPull.scan(level(), c, ResonanceConfig.ENERGY_PULL_RANGE.get());
        assertTrue(found.contains(own) && found.contains(free), found.toString());
        assertFalse(found.contains(foreign), found.toString());
    }
}
