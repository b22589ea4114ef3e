// Stand-in for Minecraft's CreativeModeTab (Forge's builder entry point): a tab built from a title, an icon and a generator of its stacks, none of which is kept here.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

public class CreativeModeTab {
    CreativeModeTab(Component displayName, Supplier<ItemStack> iconGenerator, DisplayItemsGenerator generator) {
    }

    /** Forge's builder entry point. */
    public static Builder builder() {
        return new Builder();
    }

    /** What a generator is told about the viewer. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    /** Receives the stacks a tab lists. */
    @FunctionalInterface
    public interface Output {
        /** accept(ItemStack) */
        void m_246342_(ItemStack stack);

        /** accept(ItemLike): one item of it. */
        default void m_246326_(ItemLike item) {
            // No tab visibility is passed here, unlike the real Output, which defaults to parent
            // and search tabs.
            m_246342_(new ItemStack(item));
        }
    }

    /** Fills a tab's list. */
    @FunctionalInterface
    public interface DisplayItemsGenerator {
        /** accept */
        void m_257865_(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component displayName = Component.m_237119_();
        private Supplier<ItemStack> iconGenerator = () -> ItemStack.f_41583_;
        private DisplayItemsGenerator displayItemsGenerator = (parameters, output) -> { };

        /** title */
        public Builder m_257941_(Component title) {
            this.displayName = title;
            return this;
        }

        /** icon */
        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.iconGenerator = icon;
            return this;
        }

        /** displayItems */
        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.displayItemsGenerator = generator;
            return this;
        }

        /** build */
        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(displayName, iconGenerator, displayItemsGenerator);
        }
    }
}
