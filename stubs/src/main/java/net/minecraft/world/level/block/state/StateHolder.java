// Stand-in for Minecraft's StateHolder: an immutable set of property values; setValue returns the sibling state.
package net.minecraft.world.level.block.state;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    private final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    /** For each property and value, the state that differs from this one only there (filled by StateDefinition). */
    private Map<Property<?>, Map<Comparable<?>, S>> neighbours = Map.of();

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    O owner() {
        return owner;
    }

    /** getValue */
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException(owner + " has no property " + property);
        }
        return property.m_61709_().cast(value);
    }

    /** setValue: the state with this property set to the value (this state if it already has it). */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        Comparable<?> current = values.get(property);
        if (current == null) {
            throw new IllegalArgumentException(owner + " has no property " + property);
        }
        @SuppressWarnings("unchecked")
        S self = (S) this;
        if (current.equals(value)) return self;
        S other = neighbours.getOrDefault(property, Map.of()).get(value);
        if (other == null) {
            throw new IllegalArgumentException(value + " is not a value " + property + " allows on "
                    + owner);
        }
        return other;
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    /** Links this state to its siblings; all states of one definition, keyed by their value maps. */
    void populateNeighbours(Map<Map<Property<?>, Comparable<?>>, S> all) {
        Map<Property<?>, Map<Comparable<?>, S>> table = new HashMap<>();
        for (Property<?> property : values.keySet()) {
            Map<Comparable<?>, S> byValue = new HashMap<>();
            for (Comparable<?> value : property.m_6908_()) {
                Map<Property<?>, Comparable<?>> key = new LinkedHashMap<>(values);
                key.put(property, value);
                byValue.put(value, all.get(key));
            }
            table.put(property, byValue);
        }
        this.neighbours = table;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String valueName(Property property, Comparable value) {
        return property.m_6940_(value);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(String.valueOf(owner));
        if (!values.isEmpty()) {
            out.append('[');
            out.append(values.entrySet().stream()
                    .map(e -> e.getKey().m_61708_() + "=" + valueName(e.getKey(), e.getValue()))
                    .collect(Collectors.joining(",")));
            out.append(']');
        }
        return out.toString();
    }
}
