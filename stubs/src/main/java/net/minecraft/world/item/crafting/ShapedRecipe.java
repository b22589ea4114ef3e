// Stand-in for Minecraft's ShapedRecipe: only its JSON helpers for reading a result item/stack.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ShapedRecipe {
    private ShapedRecipe() {
    }

    /** itemStackFromJson: {item, count?}; count defaults to 1 and must be at least 1. */
    public static ItemStack m_151274_(JsonObject json) {
        Item item = m_151278_(json);
        if (json.has("data")) throw new JsonSyntaxException("A recipe result may not have 'data'");
        int count = GsonHelper.m_13824_(json, "count", 1);
        if (count < 1) throw new JsonSyntaxException("Result count below 1: " + count);
        return new ItemStack(item, count);
    }

    /** itemFromJson: the registered item named by "item"; air and unknown ids are errors. */
    public static Item m_151278_(JsonObject json) {
        String name = GsonHelper.m_13906_(json, "item");
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Item item = id == null ? null : BuiltInRegistries.f_257033_.m_7745_(id);
        if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("No item named " + name);
        return item;
    }
}
