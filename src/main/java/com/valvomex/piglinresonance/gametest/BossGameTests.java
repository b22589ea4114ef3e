/*
 * Game tests for the rift-boss fight protections: holding the boss near its arena, capping its
 * armor bonus and capping damage per hit. Each test spawns zombies through the zombie helper. A
 * zombie is treated as a boss when it carries the "piglinresonance:rift_boss" persistent tag with
 * the value "gametest". The leash test is the only one that writes to the server-wide RiftData. It
 * saves the arena and active rift first and puts them back in a finally block, so later tests and
 * the live game are not left with the test rift.
 */
package com.valvomex.piglinresonance.gametest;

import com.valvomex.piglinresonance.RiftConfig;
import com.valvomex.piglinresonance.rift.BossToughness;
import com.valvomex.piglinresonance.rift.RiftData;
import com.valvomex.piglinresonance.rift.RiftManager;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Тесты защиты боя с рифт-боссом:
 * привязка к арене, потолок брони, потолок урона.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class BossGameTests {

    /** Босс вне арены должен вернуться, а внутри оставаться. */
    @GameTest(m_177046_ = "empty3")
    public static void bossIsLeashedToArena(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        RiftData data = RiftData.get(level.m_7654_());
        // RiftData is shared by the whole server, so the real arena and rift are captured here
        // before the test replaces them.
        RiftData.Arena savedArena = data.arena();
        RiftData.ActiveRift savedRift = data.active();
        try {
            BlockPos home = helper.m_177449_(new BlockPos(1, 2, 1));
            // Arena of radius 4 centred on the test's local block (1, 2, 1).
            data.setArena(new RiftData.Arena(level.m_46472_(), home, 4));

            Zombie boss = zombie(helper, new BlockPos(1, 2, 1), 100.0);
            // The tag value must equal rift.bossKey below so that leash recognises this zombie as
            // the rift's boss.
            boss.getPersistentData().m_128359_("piglinresonance:rift_boss", "gametest");

            // A FIGHT-phase rift whose bossKey, bossId and dimension all point at this zombie,
            // which gives leash an active boss to act on.
            RiftData.ActiveRift rift = new RiftData.ActiveRift();
            rift.phase = RiftData.Phase.FIGHT;
            rift.bossKey = "gametest";
            rift.bossId = boss.m_20148_();
            rift.dimension = level.m_46472_();
            data.setActive(rift);

            // Угнали далеко: привязка обязана вернуть.
            boss.m_6021_(home.m_123341_() + 40.0, home.m_123342_(),
                    home.m_123343_() + 40.0);
            // Precondition check on squared distances: moving by (40, 0, 40) gives 1600 + 1600 =
            // 3200, above 40 * 40 = 1600. If the move silently failed, the return check below
            // would prove nothing.
            helper.m_246336_(boss.m_20275_(home.m_123341_(), home.m_123342_(),
                    home.m_123343_()) > 40.0 * 40.0,
                    "Зомби не уехал, проверять нечего");
            RiftManager.leash(level.m_7654_(), data, rift);
            // The return point is home offset by (0.5, 1, 0.5). The value is a squared distance,
            // so under 4.0 means within 2 blocks; the message takes the square root to report real
            // blocks.
            double back = boss.m_20275_(home.m_123341_() + 0.5, home.m_123342_() + 1.0,
                    home.m_123343_() + 0.5);
            helper.m_246336_(back < 4.0,
                    "Босс не вернулся на арену, остался в " + Math.sqrt(back) + " блоках");

            // Внутри арены трогать не нужно.
            boss.m_6021_(home.m_123341_() + 6.0, home.m_123342_(), home.m_123343_());
            // At 6 blocks out the boss is outside the radius of 4 but within the leash slack
            // added to it, so it stays put; the check accepts drift under half a block on x only.
            RiftManager.leash(level.m_7654_(), data, rift);
            helper.m_246336_(Math.abs(boss.m_20185_() - (home.m_123341_() + 6.0)) < 0.5,
                    "Привязка дёрнула босса, который стоял внутри арены");
        } finally {
            // The test rift is cleared unconditionally, and then whatever existed before is
            // restored; a null saved value is simply not written back.
            data.clearActive();
            if (savedArena != null) {
                data.setArena(savedArena);
            }
            if (savedRift != null) {
                data.setActive(savedRift);
            }
        }
        // Success is reported only after cleanup; a failed assertion throws past this line.
        helper.m_177412_();
    }

    /** Броня прибавляется, но не выше потолка. */
    @GameTest(m_177046_ = "empty3")
    public static void bossArmorIsCapped(GameTestHelper helper) {
        // The cap is read from config at run time, so the test follows whatever value the server
        // is configured with.
        double cap = RiftConfig.BOSS_ARMOR_CAP.get();

        Zombie tough = zombie(helper, new BlockPos(1, 2, 1), 100.0);
        // Armor starts 2 below the cap, so any bonus above 2 would cross it unless harden clamps
        // it. The 0.01 tolerance absorbs floating-point error.
        tough.m_21051_(Attributes.f_22284_).m_22100_(cap - 2.0);
        tough.getPersistentData().m_128359_("piglinresonance:rift_boss", "gametest");
        BossToughness.harden(tough);
        helper.m_246336_(tough.m_21133_(Attributes.f_22284_) <= cap + 0.01,
                "Броня пробила потолок: " + tough.m_21133_(Attributes.f_22284_));

        Zombie plain = zombie(helper, new BlockPos(2, 2, 1), 100.0);
        plain.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        plain.getPersistentData().m_128359_("piglinresonance:rift_boss", "gametest");
        BossToughness.harden(plain);
        // A boss with no armor should get exactly the configured bonus, limited by the cap: a
        // bonus of 8 with a cap of 20 expects 8, and with a cap of 5 expects 5.
        double want = Math.min(RiftConfig.BOSS_ARMOR.get(), cap);
        helper.m_246336_(Math.abs(plain.m_21133_(Attributes.f_22284_) - want) < 0.01,
                "Голому боссу не досталась прибавка: "
                        + plain.m_21133_(Attributes.f_22284_));
        helper.m_177412_();
    }

    /**
     * Потолок попадания срезает удар по боссу, но /kill обязан
     * оставаться смертельным.
     */
    @GameTest(m_177046_ = "empty3")
    public static void bossHitIsCapped(GameTestHelper helper) {
        // Удар по боссу срезается потолком.
        Zombie boss = zombie(helper, new BlockPos(1, 2, 1), 1000.0);
        boss.getPersistentData().m_128359_("piglinresonance:rift_boss", "gametest");
        // A 900-point hit on a 1000-health boss; the boss must lose something, but no more than
        // 41, which is the cap of 40 plus one point of slack.
        boss.m_6469_(helper.m_177100_().m_269111_().m_269425_(), 900.0F);
        float lost = 1000.0F - boss.m_21223_();
        helper.m_246336_(lost > 0.0F, "Босс не получил урона вовсе");
        helper.m_246336_(lost <= 41.0F,
                "Босс потерял за удар " + lost + " при потолке 40");

        // Контроль: обычного моба потолок не касается.
        Zombie plain = zombie(helper, new BlockPos(2, 2, 1), 1000.0);
        plain.m_6469_(helper.m_177100_().m_269111_().m_269425_(), 900.0F);
        float plainLost = 1000.0F - plain.m_21223_();
        // The same 900-point hit on an untagged zombie must take off more than 100, showing that
        // the cap applies only to tagged bosses.
        helper.m_246336_(plainLost > 100.0F,
                "Обычный моб тоже попал под потолок: " + plainLost);

        // /kill потолок не трогает.
        Zombie hung = zombie(helper, new BlockPos(1, 2, 2), 1000.0);
        hung.getPersistentData().m_128359_("piglinresonance:rift_boss", "gametest");
        // Uses the kill-type damage source with the full 1000 health; the boss must no longer be
        // alive, so the cap must not reduce this source.
        hung.m_6469_(helper.m_177100_().m_269111_().m_269341_(), 1000.0F);
        helper.m_246336_(!hung.m_6084_(), "Босса не убивает /kill");
        helper.m_177412_();
    }

    /**
     * Spawns a zombie at a test-local position with the given health. The health attribute is set
     * first when present, then the current health gets the same value.
     */
    private static Zombie zombie(GameTestHelper helper, BlockPos pos, double health) {
        Zombie zombie = helper.m_177176_(EntityType.f_20501_, pos);
        AttributeInstance hp = zombie.m_21051_(Attributes.f_22276_);
        if (hp != null) {
            hp.m_22100_(health);
        }
        zombie.m_21153_((float) health);
        // Урон по тестовому зомби должен проходить.
        zombie.m_20331_(false);
        return zombie;
    }
}
