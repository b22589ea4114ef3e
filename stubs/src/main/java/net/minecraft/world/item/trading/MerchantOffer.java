// Stand-in for Minecraft's MerchantOffer: one villager trade; its result is kept.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack result;

    public MerchantOffer(ItemStack baseCostA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(baseCostA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack baseCostA, ItemStack costB, ItemStack result, int maxUses, int xp,
                         float priceMultiplier) {
        // Unlike the game's offer, costs, uses, xp and multiplier are dropped.
        this.result = result;
    }

    /** getResult */
    public ItemStack m_45368_() {
        return result;
    }
}
