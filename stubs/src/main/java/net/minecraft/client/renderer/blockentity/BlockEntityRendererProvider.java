// Stand-in for Minecraft's BlockEntityRendererProvider: a factory from a context to a block entity renderer.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        private final ItemRenderer itemRenderer;

        public Context(ItemRenderer itemRenderer, Font font) {
            // The font is dropped; Minecraft's context keeps it.
            this.itemRenderer = itemRenderer;
        }

        /** getItemRenderer */
        public ItemRenderer m_234447_() {
            return itemRenderer;
        }
    }
}
