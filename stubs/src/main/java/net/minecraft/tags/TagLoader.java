// Stand-in for Minecraft's TagLoader: reads data/<ns>/tags/<registry folder>/*.json from the classpath into registries.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This stub reads tag JSON straight from the classpath through static methods, where Minecraft's
 * TagLoader is an instance per registry folder that reads the data packs through a
 * ResourceManager.
 */
public final class TagLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagLoader.class);

    private TagLoader() {
    }

    /** Loads the data tags of every registry the access knows (called at server start and reload). */
    public static void loadAll(RegistryAccess access) {
        Map<String, byte[]> files = scan("data/");
        access.m_206193_().forEach(r -> load(r, files));
    }

    private static <T> void load(Registry<T> registry, Map<String, byte[]> files) {
        String dir = Registries.tagsDirPath(registry.m_123023_()) + "/";
        // tag id -> raw entries, in file order
        Map<ResourceLocation, List<Entry>> raw = new LinkedHashMap<>();
        Set<ResourceLocation> replaced = new HashSet<>();
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            String path = file.getKey();
            // data/<ns>/<dir>/<name>.json
            String rest = path.substring("data/".length());
            int slash = rest.indexOf('/');
            if (slash < 0 || !rest.startsWith(dir, slash + 1) || !rest.endsWith(".json")) {
                continue;
            }
            String ns = rest.substring(0, slash);
            String name = rest.substring(slash + 1 + dir.length(), rest.length() - ".json".length());
            ResourceLocation tagId = ResourceLocation.m_214293_(ns, name);
            if (tagId == null) {
                continue;
            }
            try {
                JsonObject json = JsonParser.parseString(new String(file.getValue(), StandardCharsets.UTF_8))
                        .getAsJsonObject();
                List<Entry> entries = raw.computeIfAbsent(tagId, k -> new ArrayList<>());
                if (json.has("replace") && json.get("replace").getAsBoolean()) {
                    entries.clear();
                    replaced.add(tagId);
                }
                if (json.has("values")) {
                    for (JsonElement e : json.getAsJsonArray("values")) {
                        entries.add(Entry.parse(e));
                    }
                }
            } catch (RuntimeException e) {
                LOGGER.error("Tag file {} ({}) unreadable: {}", tagId, path, e.toString());
            }
        }
        for (ResourceLocation tagId : raw.keySet()) {
            TagKey<T> tag = TagKey.m_203882_(registry.m_123023_(), tagId);
            Set<T> values = new LinkedHashSet<>();
            resolve(registry, tagId, raw, values, new HashSet<>());
            if (replaced.contains(tagId) && registry instanceof MappedRegistry<T> mapped) {
                mapped.clearTag(tag);
            }
            registry.addToTag(tag, values);
        }
    }

    private static <T> void resolve(Registry<T> registry, ResourceLocation tagId, Map<ResourceLocation, List<Entry>> raw,
            Set<T> out, Set<ResourceLocation> visiting) {
        if (!visiting.add(tagId)) {
            return;
        }
        List<Entry> entries = raw.get(tagId);
        // A referenced tag with no file falls back to the values code put in it, where Minecraft
        // treats a reference to an unknown tag as missing and leaves the referring tag unloaded.
        if (entries == null) {
            // a tag not in data: whatever the code put in it
            out.addAll(registry.tagValues(TagKey.m_203882_(registry.m_123023_(), tagId)));
            return;
        }
        for (Entry e : entries) {
            if (e.tag) {
                resolve(registry, e.id, raw, out, visiting);
            } else if (registry.m_7804_(e.id)) {
                out.add(registry.m_7745_(e.id));
            } else if (e.required) {
                // A missing required entry is only logged here and the rest of the tag still
                // loads, where Minecraft refuses to load such a tag at all.
                LOGGER.warn("Tag {} of {} names unknown entry {}", tagId, registry.m_123023_().m_135782_(), e.id);
            }
        }
    }

    private record Entry(ResourceLocation id, boolean tag, boolean required) {
        static Entry parse(JsonElement e) {
            String text;
            boolean required = true;
            if (e.isJsonObject()) {
                text = e.getAsJsonObject().get("id").getAsString();
                if (e.getAsJsonObject().has("required")) {
                    required = e.getAsJsonObject().get("required").getAsBoolean();
                }
            } else {
                text = e.getAsString();
            }
            boolean tag = text.startsWith("#");
            return new Entry(new ResourceLocation(tag ? text.substring(1) : text), tag, required);
        }
    }

    /**
     * Every classpath resource whose path starts with the prefix (directories and jars), by path;
     * the first classpath root that has a path wins.
     */
    public static Map<String, byte[]> scan(String prefix) {
        Map<String, byte[]> out = new TreeMap<>();
        Set<String> roots = new LinkedHashSet<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = TagLoader.class.getClassLoader();
        }
        String top = prefix.endsWith("/") ? prefix.substring(0, prefix.length() - 1) : prefix;
        try {
            Enumeration<URL> urls = loader.getResources(top);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    Path dir = Paths.get(url.toURI());
                    Path root = dir;
                    for (String part : top.split("/")) {
                        root = root.getParent();
                    }
                    roots.add(root.toString());
                } else if ("jar".equals(url.getProtocol())) {
                    URLConnection c = url.openConnection();
                    if (c instanceof JarURLConnection jc) {
                        roots.add(Paths.get(jc.getJarFileURL().toURI()).toString());
                    }
                }
            }
        } catch (IOException | URISyntaxException | RuntimeException e) {
            LOGGER.debug("Classpath lookup of {} failed: {}", prefix, e.toString());
        }
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(java.io.File.pathSeparator)) {
            if (!entry.isEmpty()) {
                roots.add(Paths.get(entry).toAbsolutePath().toString());
            }
        }
        for (String root : roots) {
            Path p = Paths.get(root);
            try {
                if (Files.isDirectory(p)) {
                    Path base = p.resolve(top);
                    if (Files.isDirectory(base)) {
                        try (Stream<Path> walk = Files.walk(base)) {
                            for (Path f : (Iterable<Path>) walk.filter(Files::isRegularFile)::iterator) {
                                String rel = p.relativize(f).toString().replace('\\', '/');
                                // A path already read from an earlier root is skipped, so only one
                                // file per tag path is used, where Minecraft merges the same tag
                                // file from every data pack in pack order.
                                if (rel.startsWith(prefix) && !out.containsKey(rel)) {
                                    out.put(rel, Files.readAllBytes(f));
                                }
                            }
                        }
                    }
                } else if (Files.isRegularFile(p) && root.endsWith(".jar")) {
                    try (JarFile jar = new JarFile(p.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry je = entries.nextElement();
                            if (!je.isDirectory() && je.getName().startsWith(prefix) && !out.containsKey(je.getName())) {
                                try (InputStream in = jar.getInputStream(je)) {
                                    out.put(je.getName(), in.readAllBytes());
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                LOGGER.debug("Couldn't scan {}: {}", root, e.toString());
            }
        }
        return out;
    }
}
