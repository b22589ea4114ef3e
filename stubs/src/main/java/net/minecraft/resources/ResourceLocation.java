// Stand-in for Minecraft's ResourceLocation: a validated "namespace:path" identifier.
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        String ns = namespace == null || namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
        // Bad ids throw IllegalArgumentException here, whereas Minecraft throws
        // ResourceLocationException, so a catch for that type will not see these.
        if (!validNamespace(ns)) {
            throw new IllegalArgumentException("Namespace may only use a-z, 0-9, _ . and -: " + ns + ":" + path);
        }
        if (path == null || !validPath(path)) {
            throw new IllegalArgumentException("Path may only use a-z, 0-9, / _ . and -: " + ns + ":" + path);
        }
        this.namespace = ns;
        this.path = path;
    }

    /** Parses "ns:path"; without a colon the namespace is minecraft. */
    public ResourceLocation(String location) {
        this(split(location)[0], split(location)[1]);
    }

    private static String[] split(String location) {
        int i = location.indexOf(NAMESPACE_SEPARATOR);
        if (i < 0) {
            return new String[] {DEFAULT_NAMESPACE, location};
        }
        return new String[] {location.substring(0, i), location.substring(i + 1)};
    }

    /** tryParse: null instead of an exception for a bad id. */
    public static ResourceLocation m_135820_(String location) {
        if (location == null) {
            return null;
        }
        try {
            return new ResourceLocation(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** tryBuild */
    public static ResourceLocation m_214293_(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** getNamespace */
    public String m_135827_() {
        return namespace;
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    static boolean validNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    static boolean validPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path));
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + NAMESPACE_SEPARATOR + path;
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
