/*
 * Shows one shared countdown boss bar: warmup lazily creates it, refreshes its title and fill, and
 * adds every online player on each call. clear resets it and drops the reference, so the next
 * warmup builds a fresh bar.
 */
package com.valvomex.piglinresonance.rift;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/**
 * Босс-бар обратного отсчёта до Разлома — один bossEvent, добавленный всем
 * онлайн-игрокам.
 */
public final class RiftBar {

    private static ServerBossEvent bar;

    private RiftBar() {}

    public static void warmup(MinecraftServer server, String bossName, int secondsLeft, int totalSeconds) {
        if (bar == null) {
            bar = new ServerBossEvent(Component.m_237119_(), BossEvent.BossBarColor.PURPLE,
                    BossEvent.BossBarOverlay.NOTCHED_10);
            bar.m_7003_(false);
        }
        bar.m_6456_(Component.m_237113_("§5§lРАЗЛОМ §r§7» §f" + bossName + " §7через §f" + secondsLeft + " §7с"));
        // Fill is secondsLeft over totalSeconds clamped to 0..1, e.g. 30 of 120 gives 0.25; a
        // non-positive total gives 0 instead of dividing by zero.
        bar.m_142711_(totalSeconds <= 0 ? 0f : Math.max(0f, Math.min(1f, (float) secondsLeft / totalSeconds)));
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            bar.m_6543_(player);
        }
    }

    public static void clear() {
        if (bar != null) {
            bar.m_7706_();
            bar.m_8321_(false);
            bar = null;
        }
    }
}
