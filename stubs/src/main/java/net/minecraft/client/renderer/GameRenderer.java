// Stand-in: net.minecraft.client.renderer.GameRenderer (to be filled).
package net.minecraft.client.renderer;

public class GameRenderer {
}
