/*
 * Sends the player's chosen PlayerClass from client to server. There, handle passes it with the
 * sending player to ClassService.choose.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.path.ClassService;
import com.valvomex.piglinresonance.path.PlayerClass;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Client -> server: "I choose this class." */
public record ChooseClassPacket(PlayerClass choice) {

    public static void encode(ChooseClassPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.choice);
    }

    public static ChooseClassPacket decode(FriendlyByteBuf buf) {
        return new ChooseClassPacket(buf.m_130066_(PlayerClass.class));
    }

    public static void handle(ChooseClassPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayer player = ctx.get().getSender();
        // Without a sending player the choice is ignored, but the packet is still marked handled.
        if (player != null) ClassService.choose(player, msg.choice);
        ctx.get().setPacketHandled(true);
    }
}
