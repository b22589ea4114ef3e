/*
 * Game tests for rift loot and boss rings: RiftLoot.partFor must map a 0–99 roll to the Module,
 * Seal or Core of the requested era, crates must exist up to era six only, and each boss ring must
 * carry exact attribute bonuses. The ring tests go through value(), which takes a ring from ring()
 * and sums its modifiers for one attribute in a Curios ring slot. Each test makes its checks and
 * then reports success, so a failed check ends the test before that call.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.datafixers.util.Pair;
import com.valvomex.piglinresonance.gear.EchoRingItem;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.progress.ProgressItem;
import com.valvomex.piglinresonance.registry.GearItems;
import com.valvomex.piglinresonance.registry.ProgressItems;
import com.valvomex.piglinresonance.rift.RiftLoot;

import java.util.UUID;

import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

import top.theillusivec4.curios.api.SlotContext;

/** Пулы наград: броски делятся по долям между деталями, кольца боссов дают свои прибавки. */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class LootPoolGameTests {

    /**
     * Rolls 0–49 give the Module, 50–84 the Seal and 85–99 the Core, so the bands are 50, 35 and
     * 15 rolls wide.
     */
    @GameTest(m_177046_ = "empty3")
    public static void partRollSplitsByThirds(GameTestHelper helper) {
        int era = 3;
        Item part = ProgressItems.module(era);
        Item sigil = ProgressItems.seal(era);
        Item core = ProgressItems.core(era);

        // Both edges of every band are checked, so moving a boundary by one roll, for example
        // letting 49 give the Seal, fails here.
        helper.m_246336_(RiftLoot.partFor(era, 0) == part, "Бросок 0 должен давать Модуль");
        helper.m_246336_(RiftLoot.partFor(era, 49) == part, "Бросок 49 должен давать Модуль");
        helper.m_246336_(RiftLoot.partFor(era, 50) == sigil, "Бросок 50 должен давать Печать");
        helper.m_246336_(RiftLoot.partFor(era, 84) == sigil, "Бросок 84 должен давать Печать");
        helper.m_246336_(RiftLoot.partFor(era, 85) == core, "Бросок 85 должен давать Ядро");
        helper.m_246336_(RiftLoot.partFor(era, 99) == core, "Бросок 99 должен давать Ядро");
        helper.m_177412_();
    }

    /** Деталь, выпавшая при любом броске, принадлежит запрошенной эре. */
    @GameTest(m_177046_ = "empty3")
    public static void partKeepsItsEra(GameTestHelper helper) {
        // Eras 1 to 8 are each tried with one roll from every band (0, 60, 90); the pattern match
        // also fails if partFor returns an item that is not a ProgressItem.
        for (int era = 1; era <= 8; era++) {
            for (int roll : new int[] {0, 60, 90}) {
                Item item = RiftLoot.partFor(era, roll);
                helper.m_246336_(item instanceof ProgressItem part && part.era() == era,
                        "Деталь эры " + era + " при броске " + roll + " оказалась чужой эры");
            }
        }
        helper.m_177412_();
    }

    /** Ящики есть до шестой эры включительно, выше потолка их нет. */
    @GameTest(m_177046_ = "empty3")
    public static void cratesExistUpToTheirCap(GameTestHelper helper) {
        // Both branches must have crates for eras 1 to 6; only the Engineer branch is checked for
        // a missing era 7.
        for (int era = 1; era <= 6; era++) {
            helper.m_246336_(ProgressItems.crate(CrateItem.Branch.ENGINEER, era) != null,
                    "Нет инженерного Ящика эры " + era);
            helper.m_246336_(ProgressItems.crate(CrateItem.Branch.MYSTIC, era) != null,
                    "Нет мистического Ящика эры " + era);
        }
        helper.m_246336_(
                ProgressItems.crate(CrateItem.Branch.ENGINEER, 7) == null,
                "Ящик выше потолка существует, потолок ничего не держит");
        helper.m_177412_();
    }

    /** Кольца боссов дают заявленные прибавки к атрибутам. */
    @GameTest(m_177046_ = "empty3")
    public static void ringsCarryTheirNumbers(GameTestHelper helper) {
        ServerPlayer player = RitualGameTests.player(helper, false);

        // Comparisons use exact double equality, so a bonus must equal the literal exactly; a
        // total computed as 0.12000000000000001 instead of 0.12 would fail.
        helper.m_246336_(value(player, "gauntlet", Attributes.f_22281_) == 2.0,
                "Кольцо Длани даёт не +2 к урону");
        helper.m_246336_(value(player, "harbinger", Attributes.f_22283_) == 0.12,
                "Кольцо Предвестника даёт не +12% к скорости атаки");
        helper.m_246336_(value(player, "monstrosity", Attributes.f_22285_) == 4.0,
                "Кольцо Чудовища даёт не +4 к прочности брони");
        helper.m_246336_(value(player, "obsidilith", Attributes.f_22284_) == 2.0,
                "Кольцо Обсидилита даёт не +2 брони");
        helper.m_246336_(value(player, "obsidilith", Attributes.f_22278_) == 0.20,
                "Кольцо Обсидилита даёт не +20% к стойкости");
        helper.m_177412_();
    }

    /**
     * Sums every modifier the ring gives for the attribute in ring slot 0 and ignores each
     * modifier's operation, so flat and percentage amounts add into one number. A new random UUID
     * is used on every call.
     */
    private static double value(ServerPlayer player, String boss,
            Attribute attribute) {
        Pair<ItemStack, EchoRingItem> ring = ring(boss);
        SlotContext ctx = new SlotContext("ring", player, 0, false, true);
        double sum = 0;
        for (AttributeModifier modifier : ring.getSecond()
                .getAttributeModifiers(ctx, UUID.randomUUID(), ring.getFirst())
                .get(attribute)) {
            sum += modifier.m_22218_();
        }
        return sum;
    }

    /**
     * Pairs a fresh stack with its item, because getAttributeModifiers is called on the item and
     * also takes the stack.
     */
    private static Pair<ItemStack, EchoRingItem> ring(String boss) {
        EchoRingItem item = GearItems.rings()
                .get(boss).get();
        return Pair.of(new ItemStack(item), item);
    }
}
