// Stand-in for Minecraft's Language: the translation table, read from assets/<namespace>/lang/en_us.json on the classpath, with the client's selected language read over it.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.client.Minecraft;

public abstract class Language {

    /** The language file every namespace is read from first; keys the selected language lacks keep its text. */
    static final String DEFAULT_LANGUAGE = "en_us";

    private static volatile Language instance;

    /** getInstance: the current table, loaded from the classpath on first use in the client's selected language. */
    public static Language m_128107_() {
        Language current = instance;
        if (current == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = load();
                }
                current = instance;
            }
        }
        return current;
    }

    /** getOrDefault: the translation of the key, or the key itself when there is none. */
    public String m_6834_(String key) {
        return m_118919_(key, key);
    }

    /** getOrDefault: the translation of the key, or {@code fallback} when there is none. */
    public abstract String m_118919_(String key, String fallback);

    /** has: whether the key has a translation. */
    public abstract boolean m_6722_(String key);

    /**
     * Reads every namespace's lang files straight from the classpath; the game's own default table
     * holds only its bundled en_us, and the client reads the rest from resource packs.
     */
    private static Language load() {
        Map<String, String> table = new HashMap<>();
        ClassLoader loader = Language.class.getClassLoader();
        String selected = Minecraft.m_91087_().f_91066_.languageCode;
        TreeSet<String> namespaces = namespaces(loader);
        // All of en_us first, then the selected language over it, as the game's client language loads.
        for (String code : new LinkedHashSet<>(List.of(DEFAULT_LANGUAGE, selected))) {
            for (String namespace : namespaces) {
                readAll(loader, "assets/" + namespace + "/lang/" + code + ".json", table);
            }
        }
        Map<String, String> frozen = Collections.unmodifiableMap(table);
        return new Language() {
            @Override
            public String m_118919_(String key, String fallback) {
                return frozen.getOrDefault(key, fallback);
            }

            @Override
            public boolean m_6722_(String key) {
                return frozen.containsKey(key);
            }
        };
    }

    /** Puts every file at this classpath path into the table, over what it holds (none there: nothing). */
    private static void readAll(ClassLoader loader, String path, Map<String, String> table) {
        try {
            Enumeration<URL> files = loader.getResources(path);
            while (files.hasMoreElements()) {
                read(files.nextElement(), table);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + path, e);
        }
    }

    private static void read(URL url, Map<String, String> table) throws IOException {
        try (InputStream in = url.openStream();
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                table.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    /** The directory names under every "assets" root on the classpath (directories and jars). */
    private static TreeSet<String> namespaces(ClassLoader loader) {
        TreeSet<String> out = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    Path dir = Paths.get(root.toURI());
                    try (DirectoryStream<Path> children = Files.newDirectoryStream(dir)) {
                        for (Path child : children) {
                            if (Files.isDirectory(child)) {
                                out.add(child.getFileName().toString());
                            }
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    JarURLConnection connection = (JarURLConnection) root.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            if (name.startsWith("assets/")) {
                                int slash = name.indexOf('/', "assets/".length());
                                if (slash > "assets/".length()) {
                                    out.add(name.substring("assets/".length(), slash));
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot list the assets on the classpath", e);
        }
        return out;
    }
}
