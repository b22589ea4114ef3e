/*
 * JUnit tests that drive the /resonance admin commands in the shared game started by GameBoot.
 * Each test checks the value run() returns and the chat lines that messages() collects; the tests
 * also call messages() only to throw away earlier lines. Before each test the dev player is moved
 * to 8040.5, 64, 0.5. After each test the player's class and attunement are reset. Tests that swap
 * world data, change config, deop the player or fill the inventory put things back in finally
 * blocks, so later tests start from the same state.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.level;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.beacon.BeaconControllerBlockEntity;
import com.valvomex.piglinresonance.lore.ResonatorNoteItem;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.registry.ModBlocks;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.world.ResonanceWorldData;

import dev.latvian.mods.kubejs.stages.Stages;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The /resonance admin commands. */
class AdminCommandTest {

    @BeforeEach
    void place() {
        game();
        dev().m_6021_(8040.5, 64, 0.5);
        // Drops the lines left by earlier commands, so each test sees only its own output.
        messages();
    }

    @AfterEach
    void reset() {
        // Attunement changes max health, so setting it back to 0 returns the dev player to the
        // base maximum that the other tests expect.
        ClassService.force(dev(), PlayerClass.NONE);
        Attunement.set(dev(), 0);
        messages();
    }

    private static int count(Item item) {
        return dev().m_150109_().m_18947_(item);
    }

    @Test
    void hallListsTheNewestVictories() {
        DimensionDataStorage storage = game().server().m_129783_().m_8895_();
        ResonanceWorldData live = ResonanceWorldData.get(game().server());
        ResonanceWorldData hall = new ResonanceWorldData();
        // Puts an empty ResonanceWorldData under the mod's storage key, so the hall starts with no
        // victories. The finally block restores the live data.
        storage.m_164855_("piglinresonance_world", hall);
        try {
            assertEquals(0, run("/resonance hall"));
            assertEquals(List.of("§7Диссонанс ещё никто не рассеял. Будь первым."), messages());

            // Eleven victories take 61 to 71 seconds. The command lists 10 of them, heading first
            // and newest first, so Team11 leads with 71 seconds shown as 1:11.
            for (int i = 1; i <= 11; i++) hall.noteDissonance(UUID.randomUUID(), "Team" + i, "A, B", 60 + i);
            assertEquals(10, run("/resonance hall"));
            List<String> lines = messages();
            assertEquals(11, lines.size());
            assertEquals("§6§lЗал славы: Диссонанс", lines.get(0));
            // The line starts with a date and time in the form dd.mm hh:mm, followed by team, time
            // and members.
            assertTrue(lines.get(1).matches("§e\\d\\d\\.\\d\\d \\d\\d:\\d\\d §dTeam11 §7за §f1:11 §8\\(A, B\\)"), lines.get(1));
            // The tenth entry is Team2, which means Team1, the oldest of the eleven, was dropped.
            assertTrue(lines.get(10).contains("§dTeam2 "), "the oldest of eleven is left out");
        } finally {
            storage.m_164855_("piglinresonance_world", live);
        }
    }

    @Test
    void validatePrintsTheReportAndCountsProblems() {
        // validate returns its problem count, which must equal the number of lines marked with the
        // red cross, and the last line depends on that count.
        int problems = run("/resonance validate");
        List<String> lines = messages();
        assertEquals("§6§lПроверка RESONANCE 2.0", lines.get(0));
        assertTrue(lines.contains("§a✔ Изнанка загружена"));
        assertEquals(problems, lines.stream().filter(l -> l.startsWith("§c✘ ")).count());
        assertEquals(problems == 0 ? "§a§lВсё сходится." : "§eПроблем: " + problems, lines.get(lines.size() - 1));

        String key = RiftConfig.KEY_ITEM.get();
        // Pointing the rift key at an unknown item must add exactly one problem, named in the
        // report.
        RiftConfig.KEY_ITEM.set("piglinresonance:no_such_key");
        try {
            assertEquals(problems + 1, run("/resonance validate"));
            assertTrue(messages().contains("§c✘ нет предмета «piglinresonance:no_such_key» — Ключ Разлома (rifts: keyItem)"));
        } finally {
            RiftConfig.KEY_ITEM.set(key);
        }
    }

    @Test
    void beaconSetsTheCalibratedTier() {
        BlockPos pos = new BlockPos(8040, 64, 3);
        level().m_7731_(pos, ModBlocks.BEACON_CONTROLLER.get().m_49966_(), 3);
        // The arguments are x, y, z and tier. On success the command returns 1 and sets the block
        // entity's calibrated tier to 2.
        assertEquals(1, run("/resonance beacon 8040 64 3 2"));
        BeaconControllerBlockEntity beacon = (BeaconControllerBlockEntity) level().m_7702_(pos);
        assertEquals(2, beacon.calibratedTier());
        assertEquals(List.of("§aМаяк у 8040, 64, 3: откалиброван ярус II (собран: 0)"), messages());

        // A position without the controller returns 0, and so does tier 5 in the next call, which
        // leaves tier 2 in place.
        assertEquals(0, run("/resonance beacon 8040 64 4 2"));
        assertEquals(List.of("Здесь нет Сердцевины Маяка."), messages());
        assertEquals(0, run("/resonance beacon 8040 64 3 5"), "tiers go up to IV");
        assertEquals(2, beacon.calibratedTier());
    }

    @Test
    void attuneSetsLevelHealthAndStages() {
        // Level 3 returns 3, gives max health 23, and grants stages for levels 1 and 3.
        assertEquals(3, run("/resonance attune Dev 3"));
        assertEquals(List.of("§aDev: Настройка III"), messages());
        assertEquals(3, Attunement.level(dev()));
        assertEquals(23.0f, dev().m_21233_(), 1e-6);
        Stages stages = Stages.get(dev());
        assertTrue(stages.has("resonance_attuned_1") && stages.has("resonance_attuned_3"));

        // 16 is capped at 8 and returned as such, giving max health 28, so each level here adds
        // one point to a base of 20.
        assertEquals(8, run("/resonance attune Dev 16"), "capped at the configured maximum");
        assertEquals(28.0f, dev().m_21233_(), 1e-6);
        // Filling health to 28 first checks that lowering the maximum to 20 also brings current
        // health down to 20.
        dev().m_21153_(28.0f);
        run("/resonance attune Dev 0");
        assertEquals(20.0f, dev().m_21233_(), 1e-6);
        assertEquals(20.0f, dev().m_21223_(), 1e-6, "health follows the lower maximum");
    }

    @Test
    void notesShowHowManyPagesWereRead() {
        // Uses a separate player that joins and leaves, so the read pages never touch the dev
        // player.
        ServerPlayer reader = PathLoginTest.join("Reader8", new CompoundTag());
        try {
            ResonatorNoteItem.markRead(reader, 3);
            ResonatorNoteItem.markRead(reader, 7);
            // Page 7 is marked twice but counts once, so the command returns 2 and prints 2 of 24.
            ResonatorNoteItem.markRead(reader, 7);
            messages();
            assertEquals(2, run("/resonance notes Reader8"));
            assertEquals(List.of("§7Reader8 прочитал записей: §f2/24"), messages());
        } finally {
            PathLoginTest.leave(reader);
        }
    }

    @Test
    void crateFollowsThePathBranch() {
        Item mystic = ProgressItems.crate(CrateItem.Branch.MYSTIC, 2), engineer = ProgressItems.crate(CrateItem.Branch.ENGINEER, 2);
        // The inventory is cleared so that crate counts start from zero.
        dev().m_150109_().m_6211_();
        ClassService.force(dev(), PlayerClass.MYSTIC);
        assertEquals(1, run("/resonance crate Dev 2"));
        assertEquals(1, count(mystic));
        assertEquals(List.of("Тебе выдан Мистический ящик эры II"), messages());

        ClassService.force(dev(), PlayerClass.ENGINEER);
        run("/resonance crate Dev 2");
        assertEquals(1, count(engineer));

        ClassService.force(dev(), PlayerClass.SOLO);
        // Twenty more crates for SOLO bring the total to 22, counting the two given before, and
        // each branch must appear more than once.
        for (int i = 0; i < 20; i++) run("/resonance crate Dev 2");
        assertEquals(22, count(mystic) + count(engineer));
        assertTrue(count(mystic) > 1 && count(engineer) > 1, "Solo gets either branch");
        // Era 7 is refused with result 0.
        assertEquals(0, run("/resonance crate Dev 7"));
        dev().m_150109_().m_6211_();
    }

    @Test
    void tokenGivesTheKindAndRefusesOthers() {
        Item prestige = ProgressItems.token("prestige");
        int had = count(prestige);
        assertEquals(1, run("/resonance token Dev prestige"));
        assertEquals(had + 1, count(prestige));
        assertEquals(List.of("Тебе выдано: Свидетельство престижа"), messages());

        // An unknown kind returns 0, lists the valid kinds and gives nothing.
        assertEquals(0, run("/resonance token Dev crown"));
        assertEquals(List.of("Свидетельство бывает: prestige, mentor, rift"), messages());
        assertEquals(had + 1, count(prestige));
    }

    @Test
    void withoutPermissionOnlyTheHallRuns() {
        BlockPos pos = new BlockPos(8040, 64, 6);
        level().m_7731_(pos, ModBlocks.BEACON_CONTROLLER.get().m_49966_(), 3);
        dev().m_150109_().m_6211_();
        // The dev player loses operator rights here and gets them back in the finally block.
        game().server().m_6846_().deop(dev().m_36316_());
        List<Integer> results = new ArrayList<>();
        try {
            for (String command : List.of("validate", "beacon 8040 64 6 3", "attune Dev 5", "notes Dev",
                    "crate Dev 1", "token Dev rift")) {
                results.add(run("/resonance " + command));
            }
            // None of the six commands got far enough to print its report.
            assertTrue(messages().stream().noneMatch(m -> m.contains("Проверка") || m.contains("прочитал")));
            run("/resonance hall");
            assertTrue(messages().stream().anyMatch(m -> m.contains("Диссонанс")), "the hall is open to all");
        } finally {
            game().server().m_6846_().op(dev().m_36316_());
        }
        // Every restricted command returned 0 and changed nothing: no tier, no attunement and no
        // items.
        assertEquals(List.of(0, 0, 0, 0, 0, 0), results);
        assertEquals(0, ((BeaconControllerBlockEntity) level().m_7702_(pos)).calibratedTier());
        assertEquals(0, Attunement.level(dev()));
        assertTrue(dev().m_150109_().m_7983_(), "nothing was given");
    }
}
