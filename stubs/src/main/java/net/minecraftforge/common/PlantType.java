// Stand-in for Forge's PlantType: a named kind of plant, one shared instance per name.
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PlantType {
    private static final Map<String, PlantType> BY_NAME = new ConcurrentHashMap<>();

    public static final PlantType PLAINS = get("plains");
    public static final PlantType WATER = get("water");

    private final String name;

    private PlantType(String name) {
        this.name = name;
    }

    /** The plant type of that name, made on first use. */
    public static PlantType get(String name) {
        if (!name.matches("[a-z_]+")) {
            throw new IllegalArgumentException("Plant type names are lower case letters and underscores: " + name);
        }
        return BY_NAME.computeIfAbsent(name, PlantType::new);
    }

    @Override
    public String toString() {
        return name;
    }
}
