// Stand-in: net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener (to be filled).
package net.minecraft.server.packs.resources;

public class SimpleJsonResourceReloadListener {
}
