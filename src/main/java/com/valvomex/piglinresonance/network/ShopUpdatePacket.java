/*
 * Tells the client the outcome of a purchase: the new balance, a success flag and a message.
 * handle passes these to ClientPackets.shopUpdate on the client dist.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.client.ClientPackets;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: result of a purchase and the new balance. */
public record ShopUpdatePacket(int balance, boolean ok, String message) {

    public static void encode(ShopUpdatePacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.balance);
        buf.writeBoolean(msg.ok);
        // The message uses a bound of 256 here and in decode, and the two values have to stay
        // equal.
        buf.m_130072_(msg.message, 256);
    }

    public static ShopUpdatePacket decode(FriendlyByteBuf buf) {
        return new ShopUpdatePacket(buf.m_130242_(), buf.readBoolean(),
                buf.m_130136_(256));
    }

    public static void handle(ShopUpdatePacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.shopUpdate(msg));
        ctx.get().setPacketHandled(true);
    }
}
