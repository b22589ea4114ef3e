/*
 * Sends the season rift leaderboard to the client: the season number, the viewer's place and
 * points, then one row per listed player with points, a closed count and an online flag. The row
 * count is written before the rows, and decode mirrors encode field for field. handle then opens
 * the board through ClientPackets, on the client dist only.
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

/** Server -> client: the season rift leaderboard. */
public record RiftTopPacket(int season, int myPlace, int myPoints,
                            List<Row> rows) {

    public record Row(String name, int points, int closed, boolean online) {}

    public static void encode(RiftTopPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.season);
        buf.m_130130_(msg.myPlace);
        buf.m_130130_(msg.myPoints);
        buf.m_130130_(msg.rows.size());
        for (Row r : msg.rows) {
            buf.m_130072_(r.name, 32);
            buf.m_130130_(r.points);
            buf.m_130130_(r.closed);
            buf.writeBoolean(r.online);
        }
    }

    public static RiftTopPacket decode(FriendlyByteBuf buf) {
        int season = buf.m_130242_();
        int myPlace = buf.m_130242_();
        int myPoints = buf.m_130242_();
        // n comes from the count written before the rows. Each row reads name, points, closed and
        // online in that order, matching encode.
        int n = buf.m_130242_();
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            rows.add(new Row(buf.m_130136_(32), buf.m_130242_(),
                    buf.m_130242_(), buf.readBoolean()));
        }
        return new RiftTopPacket(season, myPlace, myPoints, rows);
    }

    public static void handle(RiftTopPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.openRiftTop(msg));
        ctx.get().setPacketHandled(true);
    }
}
