// Stand-in: net.minecraft.world.item.trading.MerchantOffer (to be filled).
package net.minecraft.world.item.trading;

public class MerchantOffer {
}
