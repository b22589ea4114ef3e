/*
 * Tests reading Resonator Notes in a booted game. A note used from the hand opens NoteScreen, adds
 * one chat line and the note's stage, and a second use of it adds nothing. Marking all 24 notes
 * adds a final chat line and the resonance_notes_all stage. Each test starts with forget(), so
 * counts start from zero whatever earlier tests did to Dev. said(dev) returns Dev's chat and is
 * also called only to throw that chat away.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.CoreTest.said;
import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.hold;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static com.valvomex.piglinresonance.GameBoot.useItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.client.NoteScreen;
import com.valvomex.piglinresonance.lore.ResonatorNoteItem;
import com.valvomex.piglinresonance.registry.ModItems;

import dev.latvian.mods.kubejs.stages.Stages;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** Resonator Notes: reading one opens it on the client and marks it read on the server, once. */
class NoteTest {

    @Test
    void usingANoteOpensItAndMarksItReadOnce() {
        ServerPlayer dev = forget();
        // This is note 5 of 24, so the screen names №5, and the counter reads 1/24 because
        // forget() left no note read.
        hold(ResonatorNoteItem.of(ModItems.RESONATOR_NOTE.get(), 5));
        useItem();

        assertInstanceOf(NoteScreen.class, screen());
        assertTrue(screenText().contains("Запись Резонатора №5 из 24"), screenText().toString());
        assertEquals(List.of("§6Новая запись Резонаторов: §f1/24"), said(dev));
        assertTrue(Stages.get(dev).has("resonance_note_5"));

        Minecraft.m_91087_().m_91152_(null);
        useItem();
        assertTrue(said(dev).isEmpty(), "a note is marked read once");
        Minecraft.m_91087_().m_91152_(null);

        // The notes command for Dev reports the same 1/24 total that is kept on the server.
        assertEquals(1, run("resonance notes Dev"));
        assertEquals(List.of("§7Dev прочитал записей: §f1/24"), said(dev));
    }

    @Test
    void allTwentyFourNotesGiveTheLastStage() {
        ServerPlayer dev = forget();
        // Marks notes 1 to 23. markRead returns the running total, so after note n it is n, and
        // the all-notes stage must still be missing.
        for (int n = 1; n < 24; n++) assertEquals(n, ResonatorNoteItem.markRead(dev, n));
        assertFalse(Stages.get(dev).has("resonance_notes_all"));
        // Marking note 23 again must not count it twice, so the total stays 23. The next call
        // discards the chat from the first 23 marks, leaving only note 24's lines to check.
        assertEquals(23, ResonatorNoteItem.markRead(dev, 23));
        said(dev);
        // Note 24 brings the total to 24, which adds the archive line after the count line and
        // grants resonance_notes_all.
        assertEquals(24, ResonatorNoteItem.markRead(dev, 24));
        assertEquals(List.of("§6Новая запись Резонаторов: §f24/24", "§6§lАрхив Резонаторов собран целиком."), said(dev));
        assertTrue(Stages.get(dev).has("resonance_notes_all"));
    }

    /** Dev has read no note and has none of their stages. */
    private static ServerPlayer forget() {
        ServerPlayer dev = dev();
        // Removes the stored read record so markRead counts from zero. The loop below then drops
        // the stage of each note from 1 through 24, and then the all-notes stage.
        dev.getPersistentData().m_128469_("PlayerPersisted").m_128473_("piglinresonanceNotesRead");
        Stages stages = Stages.get(dev);
        for (int n = 1; n <= 24; n++) stages.remove("resonance_note_" + n);
        stages.remove("resonance_notes_all");
        said(dev);
        return dev;
    }
}
