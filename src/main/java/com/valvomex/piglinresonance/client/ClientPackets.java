/*
 * Runs on the client when screen packets arrive. The open methods replace the current screen with
 * one built from the packet, and the leaderboard methods first turn packet rows into display rows
 * and build a footer line. Each open method returns quietly when there is no local player, and the
 * shop update only reaches a shop screen that is already showing, so an update that arrives after
 * the shop closes is dropped.
 */
package com.valvomex.piglinresonance.client;

import com.valvomex.piglinresonance.chat.Announce;
import com.valvomex.piglinresonance.network.AltarScreenPacket;
import com.valvomex.piglinresonance.network.ClassScreenPacket;
import com.valvomex.piglinresonance.network.CreditsTopPacket;
import com.valvomex.piglinresonance.network.RiftTopPacket;
import com.valvomex.piglinresonance.network.ShopScreenPacket;
import com.valvomex.piglinresonance.network.ShopUpdatePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/** Client-side packet handlers that open or update screens. */
public final class ClientPackets {
    public static void openClassScreen(ClassScreenPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // The welcome flag chooses the welcome screen; otherwise the class selection screen opens
        // from the same packet.
        mc.m_91152_(msg.welcome() ? new WelcomeScreen(msg) : new ClassSelectScreen(msg));
    }

    public static void openAltar(AltarScreenPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91152_(new AltarScreen(msg));
    }

    public static void openShop(ShopScreenPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) mc.m_91152_(new ShopScreen(msg));
    }

    public static void shopUpdate(ShopUpdatePacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        // The pattern match both checks the open screen and binds it, so a late update that meets
        // another screen, or none, does nothing.
        if (mc.f_91080_ instanceof ShopScreen shop) shop.applyUpdate(msg.balance(), msg.ok(), msg.message());
    }

    public static void openRiftTop(RiftTopPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // Rift rows show the points as text and the closed count with a short suffix.
        List<LeaderboardScreen.Row> rows = new ArrayList<>();
        for (RiftTopPacket.Row r : msg.rows()) {
            rows.add(new LeaderboardScreen.Row(r.name(), String.valueOf(r.points()),
                    r.closed() + " закр.", r.online()));
        }
        // A place above zero means the player is ranked; zero or below shows the not-yet-played
        // message instead of a place.
        String footer = msg.myPlace() > 0
                ? "Ты на " + msg.myPlace() + " месте, очков " + msg.myPoints()
                : "Ты ещё не закрывал Разломы в этом сезоне";
        // The local player's profile name is passed so the screen can compare it with the row
        // names.
        mc.m_91152_(new LeaderboardScreen("Разломы: рейтинг", "Сезон " + msg.season(),
                footer, 0xA77BF3, rows, mc.f_91074_.m_36316_().getName()));
    }

    public static void openCreditsTop(CreditsTopPacket msg) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        List<LeaderboardScreen.Row> rows = new ArrayList<>();
        for (CreditsTopPacket.Row r : msg.rows()) {
            // Credit rows format the sum with Announce.number and leave the third column empty.
            rows.add(new LeaderboardScreen.Row(r.name(),
                    Announce.number(r.credits()), "", r.online()));
        }
        // Same rule as the rift footer: only a positive place shows the place, the total and the
        // balance.
        String footer = msg.myPlace() > 0
                ? "Ты на " + msg.myPlace() + " месте из " + msg.total()
                + ", на счету " + Announce.number(msg.myCredits())
                : "У тебя пока нет Кредитов: закрывай квесты";
        mc.m_91152_(new LeaderboardScreen("Толщина кошелька", "Кредиты", footer,
                0xE0B24A, rows, mc.f_91074_.m_36316_().getName()));
    }

    private ClientPackets() {}
}
