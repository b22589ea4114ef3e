/*
 * Sends the credit leaderboard to the client: the viewer's own place and credits, a total, and a
 * list of named rows. The rows are written after their count so decode can rebuild the list.
 * handle opens the leaderboard through ClientPackets, on the client dist only.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.client.ClientPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the credit leaderboard. */
public record CreditsTopPacket(int myPlace, int myCredits, int total,
                               List<Row> rows) {

    /**
     * One leaderboard entry. Its name is written and read with the same bound of 32 on both sides.
     */
    public record Row(String name, int credits, boolean online) {}

    public static void encode(CreditsTopPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.myPlace);
        buf.m_130130_(msg.myCredits);
        buf.m_130130_(msg.total);
        buf.m_130130_(msg.rows.size());
        for (Row r : msg.rows) {
            buf.m_130072_(r.name, 32);
            buf.m_130130_(r.credits);
            buf.writeBoolean(r.online);
        }
    }

    public static CreditsTopPacket decode(FriendlyByteBuf buf) {
        int myPlace = buf.m_130242_();
        int myCredits = buf.m_130242_();
        int total = buf.m_130242_();
        // The row count comes before the rows. A count of 0 gives an empty list, and the loop does
        // not run.
        int n = buf.m_130242_();
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            rows.add(new Row(buf.m_130136_(32), buf.m_130242_(), buf.readBoolean()));
        }
        return new CreditsTopPacket(myPlace, myCredits, total, rows);
    }

    public static void handle(CreditsTopPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.openCreditsTop(msg));
        ctx.get().setPacketHandled(true);
    }
}
