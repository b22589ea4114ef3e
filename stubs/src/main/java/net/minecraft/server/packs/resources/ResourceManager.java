// Stand-in for Minecraft's ResourceManager: finds the data files of all packs by folder and by id.
package net.minecraft.server.packs.resources;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public interface ResourceManager {

    /**
     * The files under data/&lt;namespace&gt;/&lt;path&gt;/ of every namespace whose id (namespace, path
     * within data/&lt;namespace&gt;/) passes the filter, sorted by id.
     */
    Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter);

    /** The file data/&lt;namespace&gt;/&lt;path&gt;, if some pack has it. */
    Optional<Resource> getResource(ResourceLocation id);
}
