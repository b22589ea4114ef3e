// Stand-in: net.minecraft.client.renderer.entity.ItemRenderer (to be filled).
package net.minecraft.client.renderer.entity;

public class ItemRenderer {
}
