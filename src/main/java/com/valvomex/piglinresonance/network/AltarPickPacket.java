/*
 * Carries a client's choice of a boss key at an altar block position to the server. There, handle
 * passes the position and key, together with the sending player, to AltarService.pick.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.rift.AltarService;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Pick a boss at the altar. Server-authoritative. */
public record AltarPickPacket(BlockPos pos, String bossKey) {
    public static void encode(AltarPickPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130072_(msg.bossKey, 64);
    }

    public static AltarPickPacket decode(FriendlyByteBuf buf) {
        return new AltarPickPacket(buf.m_130135_(), buf.m_130136_(64));
    }

    public static void handle(AltarPickPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context c = ctx.get();
        ServerPlayer sender = c.getSender();
        // getSender gives no player when the packet arrives on the client. In that case nothing is
        // picked, but the packet is still marked handled.
        if (sender != null) AltarService.pick(sender, msg.pos, msg.bossKey);
        c.setPacketHandled(true);
    }
}
