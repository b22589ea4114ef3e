// Stand-in for Minecraft's LightTexture: only named as a parameter type; no lightmap exists.
package net.minecraft.client.renderer;

public class LightTexture {
}
