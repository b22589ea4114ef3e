// Stand-in for Minecraft's Ingredient: a set of acceptable items (listed items or an item tag), read from JSON or the network.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Resolves its listed items and item tags into stacks on each query, and reads and writes them as
 * JSON or as a count-prefixed network list of stacks.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Value> values;

    protected Ingredient(List<? extends Value> values) {
        this.values = List.copyOf(values);
    }

    /** getItems: every stack the ingredient stands for (tags are read from the item registry now). */
    public ItemStack[] m_43908_() {
        // Minecraft builds this array once and keeps it, while this stub builds a new array on
        // every call, so later tag changes show up here.
        List<ItemStack> out = new ArrayList<>();
        for (Value value : values) out.addAll(value.m_6223_());
        return out.toArray(new ItemStack[0]);
    }

    /** test: the stack holds one of the ingredient's items. */
    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (values.isEmpty()) return stack.m_41619_();
        for (ItemStack option : m_43908_()) {
            if (stack.m_150930_(option.m_41720_())) return true;
        }
        return false;
    }

    /** toNetwork: the resolved stacks, count first. */
    public final void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] items = m_43908_();
        buf.m_130130_(items.length);
        for (ItemStack item : items) buf.m_130055_(item);
    }

    /** fromNetwork */
    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        List<Value> values = new ArrayList<>(size);
        for (int i = 0; i < size; i++) values.add(new ItemValue(buf.m_130267_()));
        return new Ingredient(values);
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Value> values = new ArrayList<>();
        for (ItemLike item : items) values.add(new ItemValue(new ItemStack(item)));
        return new Ingredient(values);
    }

    /** fromJson: an {item}/{tag} object or a non-empty array of them. */
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Ingredient is missing");
        if (json.isJsonObject()) return new Ingredient(List.of(m_43919_(json.getAsJsonObject())));
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty()) throw new JsonSyntaxException("Ingredient list is empty");
            List<Value> values = new ArrayList<>();
            for (JsonElement element : array) {
                if (!element.isJsonObject()) throw new JsonSyntaxException("Each ingredient entry must be a JSON object");
                values.add(m_43919_(element.getAsJsonObject()));
            }
            return new Ingredient(values);
        }
        throw new JsonSyntaxException("Ingredient must be a JSON object or a list of them");
    }

    /** valueFromJson */
    public static Value m_43919_(JsonObject json) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("Ingredient entry has both 'item' and 'tag'");
        if (json.has("item")) return new ItemValue(new ItemStack(ShapedRecipe.m_151278_(json)));
        if (json.has("tag")) {
            ResourceLocation id = new ResourceLocation(GsonHelper.m_13906_(json, "tag"));
            return new TagValue(TagKey.m_203882_(Registries.f_256913_, id));
        }
        throw new JsonParseException("Ingredient entry has neither 'item' nor 'tag'");
    }

    /** One alternative of an ingredient. */
    public interface Value {
        /** getItems */
        Collection<ItemStack> m_6223_();
    }

    /** A single listed item. */
    public static class ItemValue implements Value {
        private final ItemStack item;

        public ItemValue(ItemStack item) {
            this.item = item;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            return List.of(item);
        }
    }

    /** All items of an item tag, as the registry holds it at the time of asking. */
    public static class TagValue implements Value {
        private final TagKey<Item> tag;

        public TagValue(TagKey<Item> tag) {
            this.tag = tag;
        }

        @Override
        public Collection<ItemStack> m_6223_() {
            // An empty tag gives an empty list here, while Forge puts in a single barrier stack
            // named after the empty tag.
            List<ItemStack> out = new ArrayList<>();
            for (Holder<Item> holder : BuiltInRegistries.f_257033_.m_206058_(tag)) {
                out.add(new ItemStack(holder.m_203334_()));
            }
            return out;
        }
    }

    @Override
    public String toString() {
        return "Ingredient" + Arrays.toString(m_43908_());
    }
}
