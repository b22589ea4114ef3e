// Stand-in: net.minecraft.resources.ResourceKey (to be filled).
package net.minecraft.resources;

public class ResourceKey {
}
