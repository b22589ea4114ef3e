/*
 * Game tests for progression on a running server: crate pools are loaded, crates are opened and
 * used up, late crates need a Resonance Key, the Hex Sigil returns after crafting, cores report
 * their era, old KubeJS ids resolve through aliases, and the first core of an era is recorded per
 * player. Tests that need inventory or per-player state get a fresh player from player(). Crates
 * and pools are reached through ProgressItems and CratePools.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.PiglinResonance;
import com.valvomex.piglinresonance.attune.Attunement;
import com.valvomex.piglinresonance.progress.CrateItem;
import com.valvomex.piglinresonance.progress.CratePools;
import com.valvomex.piglinresonance.progress.LegacyIds;
import com.valvomex.piglinresonance.progress.ProgressEvents;
import com.valvomex.piglinresonance.registry.ModItems;
import com.valvomex.piglinresonance.registry.ProgressItems;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;
import net.minecraftforge.registries.ForgeRegistries;

/** Прогресс на игровом сервере: ящики, ядра, отметка эры, алиасы KubeJS. */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class ProgressGameTests {

    /**
     * Each call makes a new player with a random UUID, so no earlier test's state carries over;
     * coreCraftAnnouncesOnce relies on the player starting with no era recorded.
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(
                level.m_7654_(),
                level,
                new GameProfile(UUID.randomUUID(), "progress-test"));
        // Creating the listener attaches it to the player as its connection, which server code
        // uses when it sends packets to the player; the object itself is not kept.
        new ServerGamePacketListenerImpl(
                level.m_7654_(),
                new Connection(PacketFlow.SERVERBOUND),
                player);
        // Converts (1,1,1) in the test structure to world coordinates and adds 0.5 on X and Z so
        // the player stands at the block's center.
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return player;
    }

    @GameTest(m_177046_ = "empty3")
    public static void cratePoolsLoaded(GameTestHelper helper) {
        // Covers every branch for eras 1 to 6, matching the crate cap; a missing crate throws on
        // crate.pool() instead of failing the check.
        for (CrateItem.Branch branch : CrateItem.Branch.values()) {
            for (int era = 1; era <= 6; era++) {
                CrateItem crate = ProgressItems.crate(branch, era);
                helper.m_246336_(CratePools.get(crate.pool()) != null,
                        "Не загружен пул " + crate.pool());
            }
        }
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void crateOpensAndGivesThreeRolls(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        CrateItem crate = ProgressItems.crate(CrateItem.Branch.ENGINEER, 1);
        // A stack of two is placed in slot 0, so the crate used up by opening shows as the count
        // going from 2 to 1 on the same stack.
        ItemStack stack = new ItemStack(crate, 2);
        player.m_150109_().m_6836_(0, stack);

        CratePools.Result result = CratePools.open(player, stack, crate);
        helper.m_246336_(result == CratePools.Result.OPENED,
                "Ящик I не открылся: " + result);
        helper.m_246336_(stack.m_41613_() == 1, "Ящик не списан");

        // The test passes if either of the two item types counted here appears in the inventory.
        int got = player.m_150109_().m_18947_(Items.f_151052_)
                + player.m_150109_().m_18947_(Items.f_42416_);
        helper.m_246336_(got > 0, "В инвентаре нет наград из пула");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void lateCrateNeedsResonanceKey(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        CrateItem crate = ProgressItems.crate(CrateItem.Branch.ENGINEER, 4);
        ItemStack stack = new ItemStack(crate);
        // The key is absent at first, so the opening must report NEED_KEY and leave the single
        // crate in place.
        player.m_150109_().m_6836_(0, stack);

        // без ключа не тратит
        CratePools.Result result = CratePools.open(player, stack, crate);
        helper.m_246336_(result == CratePools.Result.NEED_KEY,
                "Ящик IV открылся без Ключа: " + result);
        helper.m_246336_(stack.m_41613_() == 1, "Ящик списан без вскрытия");

        // ключ есть
        player.m_150109_().m_6836_(5, new ItemStack(ProgressItems.RESONANCE_KEY.get(), 3));
        result = CratePools.open(player, stack, crate);
        helper.m_246336_(result == CratePools.Result.OPENED,
                "Ящик IV не открылся с Ключом: " + result);
        helper.m_246336_(player.m_150109_().m_18947_(ProgressItems.RESONANCE_KEY.get()) == 2,
                "Ключ не потрачен ровно один");
        // The stack held one crate, so opening it must leave the stack empty.
        helper.m_246336_(stack.m_41619_(), "Ящик не списан");

        helper.m_246336_(player.m_150109_().m_18947_(Items.f_42415_) >= 4,
                "Нет алмазов из пула Эры IV");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void hexSigilSurvivesCrafting(GameTestHelper helper) {
        // Печать возвращается после крафта и не складывается в стопку
        ItemStack sigil = new ItemStack(ProgressItems.HEX_SIGIL.get());
        // The sigil must return as a sigil after crafting and must not stack, so each crafting
        // step gets back one sigil.
        helper.m_246336_(sigil.hasCraftingRemainingItem(),
                "У Печати Узора нет остатка крафта");
        helper.m_246336_(sigil.getCraftingRemainingItem().m_150930_(ProgressItems.HEX_SIGIL.get()),
                "Остаток — не Печать");
        helper.m_246336_(sigil.m_41741_() == 1,
                "Печать складывается в стопку");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void coresKnowTheirEra(GameTestHelper helper) {
        // Core of era N must give Attunement N for eras 1 to 8, while a non-core item such as a
        // Module must give 0.
        for (int era = 1; era <= 8; era++) {
            int got = Attunement.coreLevel(new ItemStack(ProgressItems.core(era)));
            helper.m_246336_(got == era, "Ядро " + era + " даёт Настройку " + got);
        }
        helper.m_246336_(
                Attunement.coreLevel(new ItemStack(ProgressItems.module(3))) == 0,
                "Модуль посчитан Ядром");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void oldKubejsIdsStillResolve(GameTestHelper helper) {
        // Each migrated name under the kubejs namespace must resolve, through the Forge registry,
        // to the same item as its piglinresonance id. The built-in registry must also return an
        // item other than the one it returns for unknown ids.
        for (String name : ProgressItems.migrated()) {
            ResourceLocation old = new ResourceLocation("kubejs", name);
            helper.m_246336_(
                    ForgeRegistries.ITEMS.getValue(old)
                            == ForgeRegistries.ITEMS.getValue(PiglinResonance.id(name)),
                    "Алиас не работает: " + old);
            // алиас виден и через ванильный реестр
            helper.m_246336_(
                    BuiltInRegistries.f_257033_.m_7745_(old) != Items.f_41852_,
                    "Ванильный реестр не видит алиас " + old);
        }
        // operators_key is an alias under a different name: it leads to the Tuner Key, not to an
        // item of the same name.
        helper.m_246336_(
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("kubejs", "operators_key"))
                        == ModItems.TUNER_KEY.get(), "operators_key не ведёт к Ключу Наладчика");
        // fix changes the namespace, renames operators_key to tuner_key and leaves ids that were
        // not migrated, such as kubejs:weave, unchanged.
        helper.m_246336_("piglinresonance:resonance_key".equals(LegacyIds.fix("kubejs:resonance_key")), "fix(ключ)");
        helper.m_246336_("piglinresonance:tuner_key".equals(LegacyIds.fix("kubejs:operators_key")), "fix(operators_key)");
        helper.m_246336_("kubejs:weave".equals(LegacyIds.fix("kubejs:weave")),
                "fix трогает чужие id");
        helper.m_246336_("piglinresonance:resonance_core_".equals(LegacyIds.fixPrefix("kubejs:resonance_core_")),
                "fixPrefix");
        // The count is fixed at exactly 51, so adding or removing a migrated item without updating
        // this number fails the test.
        helper.m_246336_(ProgressItems.migrated().size() == 51,
                "Переехало предметов: " + ProgressItems.migrated().size());
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void coreCraftAnnouncesOnce(GameTestHelper helper) {
        ServerPlayer player = player(helper);
        // A brand-new player must not have era III recorded before any core is crafted.
        helper.m_277053_(ProgressEvents.announced(player, 3),
                "Эра III уже отмечена у нового игрока");

        ProgressEvents.coreCrafted(helper.m_177100_().m_7654_(), player, 3);
        helper.m_246336_(ProgressEvents.announced(player, 3),
                "Первое Ядро III не отмечено");

        // отметка ставится только своей эре и не снимается повтором
        helper.m_277053_(ProgressEvents.announced(player, 4),
                "Отмечена лишняя эра");
        // A second craft of the same era must leave the record in place, so the announcement is
        // tied to the first core only.
        ProgressEvents.coreCrafted(helper.m_177100_().m_7654_(), player, 3);
        helper.m_246336_(ProgressEvents.announced(player, 3),
                "Отметка пропала после второго Ядра");
        helper.m_177412_();
    }
}
