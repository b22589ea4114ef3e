// Stand-in for Minecraft's VillagerTrades: the trade-listing type villagers offer from.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    public interface ItemListing {
        /** getOffer: the offer for this trader, or null when there is none. */
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
