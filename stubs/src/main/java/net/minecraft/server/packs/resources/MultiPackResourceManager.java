// Stand-in for Minecraft's MultiPackResourceManager: the server data of every pack, here every class path root with a data/ folder.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class MultiPackResourceManager implements ResourceManager {

    private static final String ROOT = "data/";

    /** Every data file, by its path below data/ ("ns/folder/file.json"), first pack wins. */
    private final Map<String, Resource> files = new LinkedHashMap<>();

    public MultiPackResourceManager(ClassLoader loader) {
        try {
            Enumeration<URL> roots = loader.getResources("data");
            while (roots.hasMoreElements()) {
                index(roots.nextElement());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void index(URL root) throws IOException {
        if ("file".equals(root.getProtocol())) {
            Path dir;
            try {
                dir = Paths.get(root.toURI());
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> walk = Files.walk(dir)) {
                List<Path> found = new ArrayList<>(walk.filter(Files::isRegularFile).toList());
                found.sort(null);
                for (Path p : found) {
                    String rel = dir.relativize(p).toString().replace('\\', '/');
                    // Earlier roots win here, since putIfAbsent keeps the first file found for a
                    // path, whereas Minecraft lets a later pack in its list override the same path
                    // from earlier ones.
                    files.putIfAbsent(rel, new Resource(p.toUri().toURL()));
                }
            }
        } else if ("jar".equals(root.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) root.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                String base = root.toString().substring(0, root.toString().indexOf("!/") + 2);
                List<String> names = new ArrayList<>();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    JarEntry e = entries.nextElement();
                    if (!e.isDirectory() && e.getName().startsWith(ROOT)) {
                        names.add(e.getName());
                    }
                }
                names.sort(null);
                for (String name : names) {
                    files.putIfAbsent(name.substring(ROOT.length()), new Resource(new URL(base + name)));
                }
            }
        }
    }

    @Override
    public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        // Ids are sorted here by their "namespace:path" text, while Minecraft's ResourceLocation
        // ordering compares the path first and the namespace only on a tie.
        Map<String, ResourceLocation> ids = new TreeMap<>();
        Map<String, Resource> found = new LinkedHashMap<>();
        for (Map.Entry<String, Resource> e : files.entrySet()) {
            String key = e.getKey();
            int slash = key.indexOf('/');
            if (slash <= 0) {
                continue;
            }
            String namespace = key.substring(0, slash);
            String rest = key.substring(slash + 1);
            if (!rest.startsWith(path + "/")) {
                continue;
            }
            ResourceLocation id = new ResourceLocation(namespace, rest);
            if (filter.test(id)) {
                ids.put(id.toString(), id);
                found.put(id.toString(), e.getValue());
            }
        }
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        ids.forEach((key, id) -> out.put(id, found.get(key)));
        return out;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation id) {
        return Optional.ofNullable(files.get(id.m_135827_() + "/" + id.m_135815_()));
    }
}
