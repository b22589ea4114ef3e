/*
 * Carries the player's class-menu state from server to client: the current PlayerClass, two second
 * counts, attunement and two flags. decode reads the fields in the same order encode writes them,
 * relying on left-to-right argument evaluation in the constructor call. handle opens the class
 * screen through ClientPackets, only on the client dist.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.client.ClientPackets;
import com.valvomex.piglinresonance.path.PlayerClass;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: opens the class menu with the player's current state. */
public record ClassScreenPacket(PlayerClass current,
                                long freeSeconds,
                                long cooldownSeconds,
                                int attunement,
                                boolean firstTime,
                                boolean welcome) {

    public static void encode(ClassScreenPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.current);
        buf.m_130103_(msg.freeSeconds);
        buf.m_130103_(msg.cooldownSeconds);
        buf.m_130130_(msg.attunement);
        buf.writeBoolean(msg.firstTime);
        buf.writeBoolean(msg.welcome);
    }

    public static ClassScreenPacket decode(FriendlyByteBuf buf) {
        // The two long reads come back as freeSeconds then cooldownSeconds. Swapping the order on
        // either side would silently swap the values.
        return new ClassScreenPacket(buf.m_130066_(PlayerClass.class),
                buf.m_130258_(), buf.m_130258_(), buf.m_130242_(),
                buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(ClassScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.openClassScreen(msg));
        ctx.get().setPacketHandled(true);
    }
}
