// Stand-in for Minecraft's PreparableReloadListener: something that (re)loads itself from the server data.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {

    /** Loads from the given data, on the calling thread (the game reloads in two stages; here it is one call). */
    void reload(ResourceManager resourceManager);
}
