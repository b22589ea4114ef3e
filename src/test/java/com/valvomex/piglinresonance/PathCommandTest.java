/*
 * Tests the path commands /class and its alias /путь on Dev: the picker screen with its two-press
 * confirm, the welcome screen, the operator's info and set, and the cooldown once the free first
 * day is over. Each test calls freshDev first, which gives Dev a fixed spot, no path, a first join
 * 30 s back and a chosen Attunement, then drains chat. noteWelcome before each test and resetDev
 * after it share the welcomed field, so whatever welcome flag a test changes is put back, along
 * with no path and Attunement 0. persisted() is the tag where the path, the first join, the change
 * time and the welcome flag are read and written.
 */
package com.valvomex.piglinresonance;

import static com.valvomex.piglinresonance.GameBoot.click;
import static com.valvomex.piglinresonance.GameBoot.dev;
import static com.valvomex.piglinresonance.GameBoot.game;
import static com.valvomex.piglinresonance.GameBoot.messages;
import static com.valvomex.piglinresonance.GameBoot.press;
import static com.valvomex.piglinresonance.GameBoot.run;
import static com.valvomex.piglinresonance.GameBoot.screen;
import static com.valvomex.piglinresonance.GameBoot.screenText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.client.ClassSelectScreen;
import com.valvomex.piglinresonance.client.WelcomeScreen;
import com.valvomex.piglinresonance.compat.ArsPerks;
import com.valvomex.piglinresonance.network.ChooseClassPacket;
import com.valvomex.piglinresonance.network.ModNetwork;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;

import dev.latvian.mods.kubejs.stages.Stages;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** /class and /путь: the path screen, the welcome, info and set, and the rules of a path change. */
class PathCommandTest {

    /**
     * Dev's welcome flag as it was before the test, restored by resetDev.
     */
    private boolean welcomed;

    @BeforeEach
    void noteWelcome() {
        welcomed = ClassService.welcomed(dev());
    }

    /** Leaves Dev as the start left it: no path, no Attunement, the welcome flag as it was, no screen. */
    @AfterEach
    void resetDev() {
        Minecraft.m_91087_().m_91152_(null);
        ClassService.force(dev(), PlayerClass.NONE);
        Attunement.set(dev(), 0);
        persisted().m_128379_("piglinresonanceWelcomed", welcomed);
        messages();
    }

    /** Dev's persisted data, where the path and its timers live. */
    static CompoundTag persisted() {
        return dev().getPersistentData().m_128469_("PlayerPersisted");
    }

    /** Dev starts without a path, inside the free window, at the given Attunement. */
    static void freshDev(int attunement) {
        game();
        Minecraft.m_91087_().m_91152_(null);
        dev().m_6021_(8000.5, 64, 0.5);
        ClassService.force(dev(), PlayerClass.NONE);
        // joined 30 s ago, so the free window reads 23 h 59 min whatever the clock does meanwhile
        persisted().m_128356_("piglinresonanceFirstJoin", System.currentTimeMillis() - 30_000L);
        Attunement.set(dev(), attunement);
        // Drains chat so each test sees only the messages its own steps produce.
        messages();
    }


    @Test
    void pathScreenChoosesThePathWithTwoPresses() {
        freshDev(2);
        run("/class");
        assertInstanceOf(ClassSelectScreen.class, screen());
        List<String> text = screenText();
        // At Attunement 2 the picker lists all three paths and the perk lines.
        assertTrue(text.containsAll(List.of("Инженер", "Мистик", "Одиночка", "Перки пути", "Спешка", "Длинная рука")), text.toString());

        click("Мистик");
        // The first press only turns the button into a confirm button naming Мистик. The path
        // stays NONE until that second button is pressed.
        press("Выбрать путь");
        assertInstanceOf(ClassSelectScreen.class, screen(), "the first press only asks to confirm");
        assertEquals(PlayerClass.NONE, ClassService.get(dev()));
        press("Точно: Мистик?");

        assertNull(screen());
        assertEquals(PlayerClass.MYSTIC, ClassService.get(dev()));
        List<String> got = messages();
        assertTrue(got.contains("§d§lПуть выбран: Мистик"), got.toString());
        assertTrue(got.contains("§8Первые сутки путь меняется свободно: §f/class"), got.toString());
        Stages stages = Stages.get(dev());
        // Choosing grants two stages, the path's own and STAGE_CHOSEN, and puts Dev on the
        // resonance_mystic team.
        assertTrue(stages.has("resonance_path_mystic") && stages.has(ClassService.STAGE_CHOSEN));
        assertEquals("resonance_mystic", dev().m_5647_().m_5758_());
        // 100 is the Mystic's maximum mana at Attunement 2, read through the ArsPerks MAX_MANA
        // attribute.
        assertEquals(100.0, dev().m_21133_(ArsPerks.get(ArsPerks.Kind.MAX_MANA)), 1e-6, "Mystic mana at Attunement 2");

        // The alias opens the same picker, which now marks Мистик as Dev's path.
        run("/путь");
        assertInstanceOf(ClassSelectScreen.class, screen());
        assertTrue(screenText().contains("Это твой путь"));
    }

    @Test
    void welcomeLeadsToThePathScreen() {
        freshDev(0);
        // Both welcome commands, /class welcome and /путь привет, open WelcomeScreen, and its
        // button leads on to the picker.
        for (String command : List.of("/class welcome", "/путь привет")) {
            run(command);
            assertInstanceOf(WelcomeScreen.class, screen(), command);
            press("Выбрать путь  →");
            assertInstanceOf(ClassSelectScreen.class, screen(), command);
        }
        // With a path set, the welcome shows a different button label, but that button still leads
        // to the picker.
        ClassService.force(dev(), PlayerClass.SOLO);
        run("/class welcome");
        press("Окно пути  →");
        assertInstanceOf(ClassSelectScreen.class, screen());
    }

    @Test
    void operatorInfoAndSet() {
        freshDev(3);
        // An operator set returns 1 and applies at once, with the team and no screen, and Dev gets
        // a single chat line.
        assertEquals(1, run("/class set Dev engineer"));
        assertEquals(PlayerClass.ENGINEER, ClassService.get(dev()));
        assertEquals("resonance_engineer", dev().m_5647_().m_5758_());
        assertEquals(List.of("§6Dev: путь установлен — Инженер. Отката нет."), messages());
        assertNull(screen());

        // Info reports the path, Attunement 3 and the free window left: 23 h 59 min, since
        // freshDev dated the first join 30 s back.
        run("/class info Dev");
        assertEquals(List.of("§7Dev: путь §bИнженер§7, Настройка 3, свободная смена ещё 23 ч 59 мин, до недельной смены 1 мин"),
                messages());

        // Marks Dev as already welcomed before set none, so the picker that opens is checked for a
        // player past the welcome.
        persisted().m_128379_("piglinresonanceWelcomed", true);
        run("/class set Dev none");
        assertEquals(PlayerClass.NONE, ClassService.get(dev()));
        assertFalse(Stages.get(dev()).has(ClassService.STAGE_CHOSEN));
        assertNull(dev().m_5647_(), "an unchosen path leaves the path team");
        assertInstanceOf(ClassSelectScreen.class, screen(), "none reopens the picker");
        assertTrue(screenText().contains("Решу позже"));

        // without operator rights both are refused
        game().server().m_6846_().deop(dev().m_36316_());
        // Operator rights come back in finally, so a failed assertion cannot leave Dev deopped for
        // later tests.
        try {
            assertEquals(0, run("/class set Dev mystic"));
            assertEquals(0, run("/class info Dev"));
        } finally {
            game().server().m_6846_().op(dev().m_36316_());
        }
        // The refused set left the path at NONE.
        assertEquals(PlayerClass.NONE, ClassService.get(dev()));
    }

    @Test
    void changeAfterTheFreeWindowStartsTheCooldown() {
        freshDev(0);
        try {
            ClassService.force(dev(), PlayerClass.ENGINEER);
            // A first join 48 h back puts Dev past the 24 h free window, so a change now starts
            // the weekly wait.
            persisted().m_128356_("piglinresonanceFirstJoin", System.currentTimeMillis() - 48 * 3600_000L);

            // the same path is refused; the first paid change goes through and is announced
            assertFalse(ClassService.choose(dev(), PlayerClass.ENGINEER));
            assertEquals(List.of("§7Этот путь уже твой."), messages());
            // The change is sent as the client's packet. The announcement line names both the old
            // and the new path.
            ModNetwork.toServer(new ChooseClassPacket(PlayerClass.MYSTIC));
            assertEquals(PlayerClass.MYSTIC, ClassService.get(dev()));
            assertTrue(messages().contains("§8✦ §r§fDev §7сменил путь: §bИнженер §7→ §dМистик"));
            // the change happened 30 s ago, so the wait reads 6 d 23 h whatever the clock does meanwhile
            persisted().m_128356_("piglinresonanceClassChanged", persisted().m_128454_("piglinresonanceClassChanged") - 30_000L);

            // the next change waits a week: refused with the wait, the screen reopens locked
            ModNetwork.toServer(new ChooseClassPacket(PlayerClass.SOLO));
            // Within the week the packet is refused: the path stays Mystic, the only message gives
            // the wait, and the picker reopens.
            assertEquals(PlayerClass.MYSTIC, ClassService.get(dev()));
            assertEquals(List.of("§cСменить путь можно через §f6 д 23 ч§c: после первых суток не чаще раза в неделю."),
                    messages());
            assertInstanceOf(ClassSelectScreen.class, screen());
            // Selecting another path on the reopened picker shows the same 6 d 23 h wait.
            click("Одиночка");
            assertTrue(screenText().contains("Смена через 6 д 23 ч"), screenText().toString());

            // an operator's set clears the cooldown
            run("/class set Dev solo");
            // After the operator's set the cooldown reads 0, so the packet change right after it
            // is accepted.
            assertEquals(0, ClassService.cooldownSecondsLeft(dev()));
            ModNetwork.toServer(new ChooseClassPacket(PlayerClass.ENGINEER));
            assertEquals(PlayerClass.ENGINEER, ClassService.get(dev()));
        } finally {
            // Resets the first join to now so later tests start inside the free window.
            persisted().m_128356_("piglinresonanceFirstJoin", System.currentTimeMillis());
        }
    }
}
