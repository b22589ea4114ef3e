/*
 * Sends a buy request from client to server: a category key, an item index and a repeat count.
 * handle passes these, with the sending player, to ShopService.buy.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.shop.ShopService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: the player pressed buy. */
public record ShopBuyPacket(String category, int index, int times) {

    public static void encode(ShopBuyPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.category, 64);
        buf.m_130130_(msg.index);
        buf.m_130130_(msg.times);
    }

    public static ShopBuyPacket decode(FriendlyByteBuf buf) {
        return new ShopBuyPacket(buf.m_130136_(64), buf.m_130242_(),
                buf.m_130242_());
    }

    public static void handle(ShopBuyPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer sender = c.getSender();
        // The purchase runs only when a sending player exists, and the packet is marked handled
        // either way.
        if (sender != null) ShopService.buy(sender, msg.category, msg.index,
                msg.times);
        c.setPacketHandled(true);
    }
}
