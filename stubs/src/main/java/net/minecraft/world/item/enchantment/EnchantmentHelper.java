// Stand-in for Minecraft's EnchantmentHelper: reads enchantments from a stack's Enchantments NBT list.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private static final ResourceLocation SILK_TOUCH = new ResourceLocation("minecraft", "silk_touch");

    private EnchantmentHelper() {
    }

    /** hasSilkTouch */
    public static boolean m_272262_(ItemStack stack) {
        return level(stack, SILK_TOUCH) > 0;
    }

    /** The level of one enchantment on the stack, 0 when absent. */
    static int level(ItemStack stack, ResourceLocation id) {
        if (stack.m_41619_()) return 0;
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // Unclamped here; the game clamps the level to 0-255.
            if (id.equals(ResourceLocation.m_135820_(entry.m_128461_("id")))) return entry.m_128451_("lvl");
        }
        return 0;
    }
}
