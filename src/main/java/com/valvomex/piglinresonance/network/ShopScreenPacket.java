/*
 * Carries the whole shop to the client: the player's balance and each catalog category with its
 * key, name, description, icon and priced item lines. of builds the record from ShopCatalog.
 * encode writes each category followed by its line count and lines, and decode rebuilds the same
 * nesting in the same order. handle opens the shop screen through ClientPackets, only on the
 * client dist.
 */
package com.valvomex.piglinresonance.network;

import com.valvomex.piglinresonance.client.ClientPackets;
import com.valvomex.piglinresonance.shop.ShopCatalog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server -> client: the shop contents plus the player's balance. */
public record ShopScreenPacket(int balance, List<Cat> categories) {

    public record Cat(String key, String name, String desc, ItemStack icon,
                      List<Line> items) {}

    public record Line(ItemStack stack, int price) {}

    /** Builds the packet straight from the catalog. */
    public static ShopScreenPacket of(int balance) {
        List<Cat> cats = new ArrayList<>();
        // Categories and lines are added in the order the catalog iterates them, with one Cat per
        // category and one Line per entry.
        for (ShopCatalog.Category cat : ShopCatalog.categories()) {
            List<Line> lines = new ArrayList<>();
            for (ShopCatalog.Entry e : cat.items()) {
                lines.add(new Line(e.stack().m_41777_(), e.price()));
            }
            cats.add(new Cat(cat.key(), cat.name(), cat.desc(),
                    cat.icon().m_41777_(), lines));
        }
        return new ShopScreenPacket(balance, cats);
    }

    public static void encode(ShopScreenPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.balance);
        buf.m_130130_(msg.categories.size());
        for (Cat c : msg.categories) {
            // Key, name and desc use the single-argument string write, matched in decode by the
            // no-argument read.
            buf.m_130070_(c.key);
            buf.m_130070_(c.name);
            buf.m_130070_(c.desc);
            buf.m_130055_(c.icon);
            // The line count goes before the lines so decode knows how many stack and price pairs
            // to read for this category.
            buf.m_130130_(c.items.size());
            for (Line l : c.items) {
                buf.m_130055_(l.stack);
                buf.m_130130_(l.price);
            }
        }
    }

    public static ShopScreenPacket decode(FriendlyByteBuf buf) {
        int balance = buf.m_130242_();
        int n = buf.m_130242_();
        List<Cat> cats = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            String key = buf.m_130277_();
            String name = buf.m_130277_();
            String desc = buf.m_130277_();
            ItemStack icon = buf.m_130267_();
            // m is the per-category line count. A category with 0 lines decodes to an empty item
            // list.
            int m = buf.m_130242_();
            List<Line> items = new ArrayList<>(m);
            for (int j = 0; j < m; j++) {
                items.add(new Line(buf.m_130267_(), buf.m_130242_()));
            }
            cats.add(new Cat(key, name, desc, icon, items));
        }
        return new ShopScreenPacket(balance, cats);
    }

    public static void handle(ShopScreenPacket msg, Supplier<NetworkEvent.Context> ctx) {
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientPackets.openShop(msg));
        ctx.get().setPacketHandled(true);
    }
}
