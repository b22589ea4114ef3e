// Stand-in for Minecraft's EnumProperty: a block-state property over (some of) an enum's constants.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

public class EnumProperty<T extends Enum<T>> extends Property<T> {
    private final List<T> values;

    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        if (values.isEmpty()) throw new IllegalArgumentException("No values for property " + name);
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** create: every constant of the enum. */
    public static <T extends Enum<T>> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, List.of(clazz.getEnumConstants()));
    }

    /** Constants of the enum that pass the filter (readable helper for the vanilla property sets). */
    static <T extends Enum<T>> List<T> filter(Class<T> clazz, Predicate<T> filter) {
        List<T> out = new ArrayList<>();
        for (T value : clazz.getEnumConstants()) if (filter.test(value)) out.add(value);
        return out;
    }

    @Override
    public Collection<T> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(T value) {
        // This stub lower-cases the constant name, while Minecraft uses the enum's serialized
        // name.
        return value.name().toLowerCase(Locale.ROOT);
    }
}
