/*
 * Runs game-test checks on two things: the welcome mark that ClassService keeps per player, and
 * the ClassScreenPacket wire format. The first test builds its own server player and checks how
 * each openScreen and openWelcome call changes ClassService.welcomed. The second test pushes
 * packets through encode and then decode on an in-memory buffer, and compares the result with what
 * was sent. Both tests use the "empty3" structure, and neither depends on state left by the other.
 */
package com.valvomex.piglinresonance.gametest;

import com.mojang.authlib.GameProfile;
import com.valvomex.piglinresonance.network.ClassScreenPacket;
import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;

import io.netty.buffer.Unpooled;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Тесты экрана приветствия. Тест сам создаёт безличного игрока поверх пустой площадки.
 */
@GameTestHolder("piglinresonance")
@PrefixGameTestTemplate(false)
public class WelcomeGameTests {

    /**
     * Builds a player under a fresh random UUID and constructs a game packet listener for it over
     * a new serverbound Connection; the listener object is not kept. The player is then placed at
     * the structure's relative block (1, 1, 1).
     */
    private static ServerPlayer player(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "welcome-test"));
        new ServerGamePacketListenerImpl(level.m_7654_(), new Connection(PacketFlow.SERVERBOUND), player);
        // The relative position is converted first; the +0.5 on x and z stands the player in the
        // middle of that block rather than on its corner.
        BlockPos at = helper.m_177449_(new BlockPos(1, 1, 1));
        player.m_6027_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        return player;
    }

    /** Новый игрок видит приветствие один раз — первое окно пути с приветствием ставит отметку. */
    @GameTest(m_177046_ = "empty3")
    public static void welcomeShownOnce(GameTestHelper helper) {
        ServerPlayer player = player(helper);

        // Checked before any screen opens, so a fresh player must start without the mark.
        helper.m_277053_(ClassService.welcomed(player), "Новый игрок уже видел приветствие");

        // Passing false must leave the mark unset, so only a call that passes true can consume the
        // welcome.
        ClassService.openScreen(player, false);
        helper.m_277053_(ClassService.welcomed(player), "Обычное окно пути съело приветствие");

        // The first call that passes true is expected to set the mark.
        ClassService.openScreen(player, true);
        helper.m_246336_(ClassService.welcomed(player), "Первое окно пути не отметило приветствие");

        // второй вход: отметка уже стоит
        ClassService.openScreen(player, true);
        helper.m_246336_(ClassService.welcomed(player), "Отметка пропала при повторном входе");

        // openWelcome снова показывает приветствие, отметка остаётся
        ClassService.openWelcome(player);
        helper.m_246336_(ClassService.welcomed(player), "openWelcome сбросил отметку");

        helper.m_177412_();
    }

    /** Пакет окна пути не теряет поля при сборке и разборке. */
    @GameTest(m_177046_ = "empty3")
    public static void classScreenPacketRoundTrip(GameTestHelper helper) {
        // Every field gets a distinct non-default value, so a field that encode and decode drop or
        // swap shows up as inequality.
        ClassScreenPacket sent = new ClassScreenPacket(PlayerClass.MYSTIC, 3600L, 7200L, 4, true, true);

        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        ClassScreenPacket.encode(sent, buf);
        ClassScreenPacket got = ClassScreenPacket.decode(buf);

        helper.m_246336_(sent.equals(got), "Пакет окна пути исказён: " + got);
        // Catches bytes that encode writes but decode never reads, which equality alone would
        // miss.
        helper.m_246336_(buf.readableBytes() == 0, "В пакете остались лишние байты");

        // игрок без класса и без приветствия
        ClassScreenPacket plain = new ClassScreenPacket(PlayerClass.NONE, 0, 0, 0, false, false);
        buf = new FriendlyByteBuf(Unpooled.buffer());
        ClassScreenPacket.encode(plain, buf);
        helper.m_246336_(plain.equals(ClassScreenPacket.decode(buf)), "Пакет без приветствия исказён");
        buf.release();

        helper.m_177412_();
    }
}
