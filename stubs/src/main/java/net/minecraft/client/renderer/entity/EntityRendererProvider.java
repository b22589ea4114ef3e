// Stand-in for Minecraft's EntityRendererProvider: a factory from a context to an entity renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        public Context(ItemRenderer itemRenderer, Font font) {
        }
    }
}
