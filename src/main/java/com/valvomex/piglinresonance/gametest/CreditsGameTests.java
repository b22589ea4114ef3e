/*
 * Regression tests for the Credits wallet: moving legacy balances from the ForgeData root key and
 * from KubeJS persistent data into the "PlayerPersisted" subtag, and charging against that
 * balance. Each test builds its own server player with a random UUID and a fresh connection,
 * placed in the test area, so no client is needed. Reading the balance is what the tests check
 * migration through, and repeated reads must not change it.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.economy.Credits;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Регрессии на кошелёк: перенос старых счетов (корень ForgeData, тег KubeJS)
 * в PlayerPersisted и списание с него.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class CreditsGameTests {

    /**
     * The random UUID keeps each test's player distinct. The packet listener is not stored; it is
     * created only so the player has one attached.
     */
    private static ServerPlayer player(GameTestHelper helper, String name) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level,
                new GameProfile(UUID.randomUUID(), name));
        new ServerGamePacketListenerImpl(level.m_7654_(),
                new Connection(PacketFlow.SERVERBOUND), player);
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return player;
    }

    /** persistentData KubeJS через отражение; null, если достать не вышло. */
    private static CompoundTag kubeTag(ServerPlayer player) {
        try {
            Class<?> iface = Class.forName(
                    "dev.latvian.mods.kubejs.core.WithPersistentData");
            return (CompoundTag) iface.getMethod("kjs$getPersistentData")
                    .invoke(player);
        } catch (Throwable t) {
            return null;
        }
    }

    private static CompoundTag persisted(ServerPlayer player) {
        return player.getPersistentData().m_128469_("PlayerPersisted");
    }

    @GameTest(m_177046_ = "empty3")
    public static void kubeCreditsAreMoved(GameTestHelper helper) {
        // Without KubeJS there is no tag to migrate, so the test passes at once.
        if (!ModList.get().isLoaded("kubejs")) {
            helper.m_177412_();
            return;
        }
        ServerPlayer player = player(helper, "kube-credits");
        CompoundTag kube = kubeTag(player);
        // A failed assertion throws, so kube is non-null from here on.
        helper.m_246336_(kube != null, "Не удалось достать persistentData KubeJS");

        kube.m_128405_("resonanceCredits", 12345);
        helper.m_246336_(Credits.balance(player) == 12345,
                "Счёт из KubeJS не перенесён: " + Credits.balance(player));
        helper.m_246336_(persisted(player).m_128451_("resonanceCredits") == 12345,
                "Счёт не лёг в PlayerPersisted");

        // Идемпотентность: второй вызов не плодит сумм.
        helper.m_246336_(Credits.balance(player) == 12345,
                "Перенос сработал дважды");
        // The KubeJS tag keeps its 12345 while the balance stays 12345, so reading it again must
        // not add it a second time (which would give 24690).
        helper.m_246336_(kube.m_128451_("resonanceCredits") == 12345,
                "Старый тег KubeJS затёрт");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void forgeRootCreditsAreMoved(GameTestHelper helper) {
        ServerPlayer player = player(helper, "forge-credits");
        player.getPersistentData().m_128405_("resonanceCredits", 700);
        CompoundTag kube = kubeTag(player);
        if (kube != null) {
            kube.m_128405_("resonanceCredits", 300);
        }

        // Both legacy sources add together: 700 + 300 = 1000 with KubeJS present, otherwise only
        // the root's 700.
        int expected = kube != null ? 1000 : 700;
        helper.m_246336_(Credits.balance(player) == expected,
                "Сложение старых счетов не сошлось: " + Credits.balance(player)
                        + " вместо " + expected);
        // Старый ключ в корне должен удаляться, иначе при следующем чтении
        // он сложится ещё раз.
        helper.m_246336_(!player.getPersistentData().m_128441_("resonanceCredits"),
                "Старый ключ в корне ForgeData остался и сложится второй раз");
        helper.m_246336_(Credits.balance(player) == expected,
                "Перенос сработал дважды");
        helper.m_177412_();
    }

    @GameTest(m_177046_ = "empty3")
    public static void spendingGoesToPersistedTag(GameTestHelper helper) {
        ServerPlayer player = player(helper, "spend-credits");
        // Set writes straight into PlayerPersisted, which the next assertion checks.
        Credits.set(player, 1000);
        helper.m_246336_(persisted(player).m_128451_("resonanceCredits") == 1000,
                "Запись ушла мимо PlayerPersisted");
        helper.m_246336_(Credits.charge(player, 400), "Не списалось при достатке");
        helper.m_246336_(Credits.balance(player) == 600, "Остаток не сошёлся");
        // 601 is one more than the remaining 600, so the charge must return false and leave the
        // balance untouched.
        helper.m_246336_(!Credits.charge(player, 601), "Списали больше, чем есть");
        helper.m_246336_(Credits.balance(player) == 600,
                "Неудачное списание тронуло счёт");
        helper.m_177412_();
    }
}
