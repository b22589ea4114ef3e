// Stand-in for Forge's ForgeConfigSpec: a builder of typed config values that read their default until a TOML file is loaded.
package net.minecraftforge.common;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    /** Every value by its dotted path, in definition order. */
    private final Map<String, ConfigValue<?>> values;
    /** Comments of the sections, by dotted path. */
    private final Map<String, String[]> sectionComments;
    /** Raw values read from the file (or set), by dotted path. */
    private final Map<String, Object> stored = new LinkedHashMap<>();
    private Path file;
    private boolean loaded;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values, Map<String, String[]> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values.values()) {
            v.spec = this;
        }
    }

    /**
     * Loads the TOML file (creating it when absent): values that are missing or fail their check fall back to
     * the default, and the file is written back with every value and comment.
     */
    public synchronized void load(Path path) throws IOException {
        this.file = path;
        stored.clear();
        if (Files.exists(path)) {
            stored.putAll(Toml.parse(Files.readString(path, StandardCharsets.UTF_8)));
        }
        for (Map.Entry<String, ConfigValue<?>> e : values.entrySet()) {
            Object raw = stored.get(e.getKey());
            if (raw == null || !e.getValue().accepts(raw)) {
                stored.put(e.getKey(), e.getValue().getDefault());
            }
        }
        loaded = true;
        save();
    }

    /** Writes the current values to the loaded file; does nothing before a load. */
    public synchronized void save() throws IOException {
        if (file == null) {
            return;
        }
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        Files.writeString(file, Toml.write(this), StandardCharsets.UTF_8);
    }

    synchronized Object raw(String path) {
        return loaded ? stored.get(path) : null;
    }

    synchronized void store(String path, Object value) {
        stored.put(path, value);
        loaded = true;
    }

    // ------------------------------------------------------------------------------------------ values

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        final String[] comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String[] comment) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = comment;
        }

        public List<String> getPath() {
            return path;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        boolean accepts(Object raw) {
            Object converted;
            try {
                converted = convert(raw);
            } catch (RuntimeException e) {
                return false;
            }
            return converted != null && validator.test(converted);
        }

        /** Turns a raw file value into this value's type; throws for a value of another kind. */
        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /** The loaded value when there is a valid one, otherwise the default. */
        @Override
        public T get() {
            // Before the spec is built this falls back to the default; Forge's ConfigValue.get
            // throws instead.
            Object raw = spec == null ? null : spec.raw(String.join(".", path));
            // The stored value is checked again on every read, so an out-of-range number passed to
            // set (say 500 where the range is 0 ~ 100) reads back as the default; Forge returns
            // what was stored without checking again.
            if (raw != null && accepts(raw)) {
                return convert(raw);
            }
            return getDefault();
        }

        public void set(T value) {
            // Setting works here before any load and marks the spec as loaded; Forge throws when
            // no config is attached yet.
            Objects.requireNonNull(spec, "config value used before its spec was built");
            spec.store(String.join(".", path), value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> def, String[] comment) {
            super(path, def, o -> o instanceof Boolean, comment);
        }

        @Override
        Boolean convert(Object raw) {
            if (raw instanceof Boolean b) {
                return b;
            }
            if (raw instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false"))) {
                return Boolean.parseBoolean(s);
            }
            throw new IllegalArgumentException("not a boolean: " + raw);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> def, int min, int max, String[] comment) {
            super(path, def, o -> o instanceof Integer i && i >= min && i <= max, comment);
        }

        @Override
        Integer convert(Object raw) {
            Number n = (Number) raw;
            if (n.doubleValue() != Math.rint(n.doubleValue()) || n.longValue() != n.intValue()) {
                throw new IllegalArgumentException("not an int: " + raw);
            }
            return n.intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> def, double min, double max, String[] comment) {
            super(path, def, o -> o instanceof Double d && d >= min && d <= max, comment);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    /** A list value whose elements must each pass the element check. */
    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        ListValue(List<String> path, Supplier<List<? extends T>> def, Predicate<Object> elementValidator,
                boolean allowEmpty, String[] comment) {
            super(path, def, o -> o instanceof List<?> l && (allowEmpty || !l.isEmpty())
                    && l.stream().allMatch(elementValidator), comment);
        }

        @Override
        @SuppressWarnings("unchecked")
        List<? extends T> convert(Object raw) {
            return Collections.unmodifiableList(new ArrayList<>((List<T>) raw));
        }
    }

    // ------------------------------------------------------------------------------------------ builder

    public static class Builder {
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private final Map<String, String[]> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private String[] pendingComment = new String[0];

        public Builder comment(String... comment) {
            pendingComment = comment;
            return this;
        }

        public Builder push(String path) {
            return push(Arrays.asList(path.split("\\.")));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (pendingComment.length > 0) {
                sectionComments.put(String.join(".", currentPath), pendingComment);
            }
            pendingComment = new String[0];
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalStateException("Cannot pop " + count + " levels off path " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private List<String> fullPath(List<String> path) {
            List<String> out = new ArrayList<>(currentPath);
            out.addAll(path);
            return List.copyOf(out);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            String key = String.join(".", value.getPath());
            if (values.containsKey(key)) {
                throw new IllegalStateException("Config key defined twice: " + key);
            }
            values.put(key, value);
            pendingComment = new String[0];
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return define(List.of(path.split("\\.")), () -> defaultValue, type::isInstance);
        }

        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath(path), defaultSupplier, validator, pendingComment));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(List.of(path.split("\\."))), () -> defaultValue, pendingComment));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(List.of(path.split("\\."))), () -> defaultValue, min, max,
                    rangeComment(min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(List.of(path.split("\\."))), () -> defaultValue, min, max,
                    rangeComment(min, max)));
        }

        private String[] rangeComment(Object min, Object max) {
            String[] out = Arrays.copyOf(pendingComment, pendingComment.length + 1);
            out[pendingComment.length] = "Range: " + min + " ~ " + max;
            return out;
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                Predicate<Object> elementValidator) {
            return add(new ListValue<T>(fullPath(List.of(path.split("\\."))), () -> defaultValue, elementValidator,
                    true, pendingComment));
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<T>(fullPath(path), defaultSupplier, elementValidator, true, pendingComment));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Config built with unbalanced push/pop: " + currentPath);
            }
            return new ForgeConfigSpec(new LinkedHashMap<>(values), new LinkedHashMap<>(sectionComments));
        }
    }

    // ------------------------------------------------------------------------------------------ TOML

    /** The small part of TOML the config files use: tables, bare or quoted keys, strings, numbers, booleans, arrays. */
    static final class Toml {

        private Toml() {
        }

        static Map<String, Object> parse(String text) {
            Map<String, Object> out = new LinkedHashMap<>();
            String table = "";
            StringBuilder pending = new StringBuilder();
            for (String line : text.split("\r?\n")) {
                String l = stripComment(line).trim();
                if (pending.length() > 0) {
                    pending.append(' ').append(l);
                    if (!balanced(pending)) {
                        continue;
                    }
                    l = pending.toString();
                    pending.setLength(0);
                } else if (l.isEmpty()) {
                    continue;
                } else if (l.startsWith("[")) {
                    // Arrays of tables such as [[name]] are read as a table whose name keeps the
                    // inner brackets, not as TOML defines them.
                    table = unquoteKey(l.substring(1, l.lastIndexOf(']')).trim());
                    continue;
                } else if (!balanced(new StringBuilder(l))) {
                    pending.append(l);
                    continue;
                }
                int eq = findEquals(l);
                if (eq < 0) {
                    continue;
                }
                String key = unquoteKey(l.substring(0, eq).trim());
                Object value = new Reader(l.substring(eq + 1).trim()).value();
                // A key given twice keeps its last value here, whereas TOML treats such a file as
                // invalid.
                out.put(table.isEmpty() ? key : table + "." + key, value);
            }
            return out;
        }

        private static int findEquals(String l) {
            boolean quoted = false;
            for (int i = 0; i < l.length(); i++) {
                char c = l.charAt(i);
                if (c == '"') {
                    quoted = !quoted;
                } else if (c == '=' && !quoted) {
                    return i;
                }
            }
            return -1;
        }

        private static String unquoteKey(String key) {
            StringBuilder out = new StringBuilder();
            for (String part : key.split("\\.")) {
                String p = part.trim();
                if (p.length() >= 2 && p.startsWith("\"") && p.endsWith("\"")) {
                    p = p.substring(1, p.length() - 1);
                }
                if (out.length() > 0) {
                    out.append('.');
                }
                out.append(p);
            }
            return out.toString();
        }

        private static boolean balanced(CharSequence s) {
            int depth = 0;
            boolean quoted = false;
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (quoted) {
                    if (c == '\\') {
                        i++;
                    } else if (c == '"') {
                        quoted = false;
                    }
                } else if (c == '"') {
                    quoted = true;
                } else if (c == '[') {
                    depth++;
                } else if (c == ']') {
                    depth--;
                }
            }
            return depth <= 0;
        }

        private static String stripComment(String line) {
            boolean quoted = false;
            for (int i = 0; i < line.length(); i++) {
                char c = line.charAt(i);
                if (quoted && c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = !quoted;
                } else if (c == '#' && !quoted) {
                    return line.substring(0, i);
                }
            }
            return line;
        }

        private static final class Reader {
            private final String s;
            private int pos;

            Reader(String s) {
                this.s = s;
            }

            private void skipSpace() {
                while (pos < s.length() && (Character.isWhitespace(s.charAt(pos)) || s.charAt(pos) == ',')) {
                    pos++;
                }
            }

            Object value() {
                skipSpace();
                if (pos >= s.length()) {
                    return null;
                }
                char c = s.charAt(pos);
                // Only double-quoted basic strings are recognised; TOML's single-quoted literal
                // strings and triple-quoted multi-line strings are not.
                if (c == '"') {
                    return string();
                }
                if (c == '[') {
                    pos++;
                    List<Object> list = new ArrayList<>();
                    while (true) {
                        skipSpace();
                        if (pos >= s.length() || s.charAt(pos) == ']') {
                            pos++;
                            return list;
                        }
                        list.add(value());
                    }
                }
                int start = pos;
                while (pos < s.length() && ",]".indexOf(s.charAt(pos)) < 0 && !Character.isWhitespace(s.charAt(pos))) {
                    pos++;
                }
                String token = s.substring(start, pos).replace("_", "");
                if (token.equals("true") || token.equals("false")) {
                    return Boolean.parseBoolean(token);
                }
                try {
                    // Hex, octal and binary integers, dates, and TOML's inf and nan fail both
                    // parses here and come back as plain strings.
                    if (token.matches("[+-]?\\d+")) {
                        long l = Long.parseLong(token);
                        return l == (int) l ? (Object) (int) l : (Object) l;
                    }
                    return Double.parseDouble(token);
                } catch (NumberFormatException e) {
                    return token;
                }
            }

            private String string() {
                StringBuilder out = new StringBuilder();
                pos++;
                while (pos < s.length()) {
                    char c = s.charAt(pos++);
                    if (c == '"') {
                        break;
                    }
                    if (c == '\\' && pos < s.length()) {
                        char e = s.charAt(pos++);
                        switch (e) {
                            case 'n' -> out.append('\n');
                            case 't' -> out.append('\t');
                            case 'r' -> out.append('\r');
                            case 'u' -> {
                                out.append((char) Integer.parseInt(s.substring(pos, pos + 4), 16));
                                pos += 4;
                            }
                            // Any other escape keeps just its letter, so TOML's \b, \f and
                            // eight-digit \U escapes are not decoded.
                            default -> out.append(e);
                        }
                    } else {
                        out.append(c);
                    }
                }
                return out.toString();
            }
        }

        static String write(ForgeConfigSpec spec) {
            StringBuilder out = new StringBuilder();
            String table = "";
            for (Map.Entry<String, ConfigValue<?>> e : spec.values.entrySet()) {
                List<String> path = e.getValue().getPath();
                String valueTable = String.join(".", path.subList(0, path.size() - 1));
                if (!valueTable.equals(table)) {
                    table = valueTable;
                    out.append('\n');
                    String[] comment = spec.sectionComments.get(table);
                    if (comment != null) {
                        appendComment(out, comment, "");
                    }
                    out.append('[').append(table).append("]\n");
                }
                appendComment(out, e.getValue().comment, "\t");
                Object v = spec.stored.containsKey(e.getKey()) ? spec.stored.get(e.getKey()) : e.getValue().getDefault();
                out.append(table.isEmpty() ? "" : "\t").append(path.get(path.size() - 1)).append(" = ")
                        .append(literal(v)).append('\n');
            }
            return out.toString();
        }

        private static void appendComment(StringBuilder out, String[] comment, String indent) {
            for (String c : comment) {
                out.append(indent).append('#').append(c.isEmpty() ? "" : " " + c).append('\n');
            }
        }

        private static String literal(Object v) {
            if (v instanceof String s) {
                return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
            }
            if (v instanceof List<?> list) {
                StringBuilder b = new StringBuilder("[");
                for (int i = 0; i < list.size(); i++) {
                    b.append(i == 0 ? "" : ", ").append(literal(list.get(i)));
                }
                return b.append(']').toString();
            }
            return String.valueOf(v);
        }
    }
}
