// Stand-in: net.minecraft.client.renderer.entity.EntityRendererProvider (to be filled).
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
}
