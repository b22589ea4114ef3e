// Stand-in: net.minecraft.world.item.enchantment.EnchantmentHelper (to be filled).
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
