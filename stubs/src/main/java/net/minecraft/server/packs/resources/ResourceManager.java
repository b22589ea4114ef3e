// Stand-in: net.minecraft.server.packs.resources.ResourceManager (to be filled).
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
