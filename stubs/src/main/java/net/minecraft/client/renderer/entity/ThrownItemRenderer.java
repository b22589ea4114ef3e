// Stand-in: net.minecraft.client.renderer.entity.ThrownItemRenderer (to be filled).
package net.minecraft.client.renderer.entity;

public class ThrownItemRenderer {
}
