// Stand-in: net.minecraft.resources.ResourceLocation (to be filled).
package net.minecraft.resources;

public class ResourceLocation {
}
