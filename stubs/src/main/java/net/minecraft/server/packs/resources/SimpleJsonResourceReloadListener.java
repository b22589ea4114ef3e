// Stand-in for Minecraft's SimpleJsonResourceReloadListener: reads every data/<ns>/<folder>/**/*.json into a map by id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener
        extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private static final String SUFFIX = ".json";

    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /**
     * prepare: each file data/ns/folder/a/b.json becomes the entry ns:a/b; a file that does not parse is
     * logged and left out.
     */
    @Override
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, JsonElement> out = new LinkedHashMap<>();
        Map<ResourceLocation, Resource> found =
                resourceManager.listResources(directory, id -> id.m_135815_().endsWith(SUFFIX));
        for (Map.Entry<ResourceLocation, Resource> e : found.entrySet()) {
            ResourceLocation file = e.getKey();
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(),
                    path.substring(directory.length() + 1, path.length() - SUFFIX.length()));
            try (Reader reader = e.getValue().openAsReader()) {
                JsonElement json = gson.fromJson(reader, JsonElement.class);
                if (json == null) {
                    LOGGER.error("Data file {} ({}) is empty", id, file);
                } else if (out.putIfAbsent(id, json) != null) {
                    throw new IllegalStateException("Two data files share the id " + id);
                }
            } catch (IOException | JsonParseException | IllegalArgumentException ex) {
                LOGGER.error("Data file {} ({}) could not be read", id, file, ex);
            }
        }
        return out;
    }
}
