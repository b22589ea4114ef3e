/*
 * Carries the altar menu from server to client: the altar position, two costs, daily and weekly
 * counters, held keys and one Row per choosable boss. encode and decode must write and read the
 * same fields in the same order. Each list of rows is preceded by its count, so decode knows how
 * many to read. handle passes the decoded record to ClientPackets.openAltar, and only on the
 * client dist.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.client.ClientPackets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: opens the altar screen. */
public record AltarScreenPacket(BlockPos pos,
                                int costRandom,
                                int costChosen,
                                int dailyLeft,
                                int weeklyLeft,
                                int keysHeld,
                                List<Row> rows) {
    /** One choosable boss as the player sees it. */
    public record Row(String key,
                      String name,
                      ItemStack icon,
                      int keys,
                      int credits,
                      int points,
                      boolean sky,
                      boolean hasEcho,
                      int pityLeft) {}

    public static void encode(AltarScreenPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.m_130130_(msg.costRandom);
        buf.m_130130_(msg.costChosen);
        buf.m_130130_(msg.dailyLeft);
        buf.m_130130_(msg.weeklyLeft + 1); // shifted by one so -1 is sent as 0
        buf.m_130130_(msg.keysHeld);
        buf.m_130130_(msg.rows.size());
        for (Row r : msg.rows) {
            buf.m_130072_(r.key, 64);
            buf.m_130072_(r.name, 64);
            buf.m_130055_(r.icon);
            buf.m_130130_(r.keys);
            buf.m_130130_(r.credits);
            buf.m_130130_(r.points);
            buf.writeBoolean(r.sky);
            buf.writeBoolean(r.hasEcho);
            buf.m_130130_(r.pityLeft);
        }
    }

    public static AltarScreenPacket decode(FriendlyByteBuf buf) {
        BlockPos pos = buf.m_130135_();
        int costRandom = buf.m_130242_();
        int costChosen = buf.m_130242_();
        int dailyLeft = buf.m_130242_();
        // Undoes the +1 from encode, so a sent 0 decodes back to -1 and a sent 5 decodes to 4.
        int weeklyLeft = buf.m_130242_() - 1;
        int keys = buf.m_130242_();
        // The row count is read first and also sizes the ArrayList, so the loop reads exactly n
        // rows in the field order encode wrote them.
        int n = buf.m_130242_();
        List<Row> rows = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            // Java evaluates constructor arguments left to right, which is what lines these reads
            // up with the writes: key, name, icon, then keys, credits, points, sky, hasEcho and
            // pityLeft.
            rows.add(new Row(buf.m_130136_(64), buf.m_130136_(64), buf.m_130267_(),
                    buf.m_130242_(), buf.m_130242_(), buf.m_130242_(),
                    buf.readBoolean(), buf.readBoolean(), buf.m_130242_()));
        }
        return new AltarScreenPacket(pos, costRandom, costChosen, dailyLeft,
                weeklyLeft, keys, rows);
    }

    public static void handle(AltarScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The nested supplier keeps ClientPackets from being touched unless the code runs on the
        // client dist.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.openAltar(msg));
        ctx.get().setPacketHandled(true);
    }
}
