// Stand-in for FTB Teams' TeamProperty: a named team setting with its default value.
package dev.ftb.mods.ftbteams.api.property;

import net.minecraft.resources.ResourceLocation;

public final class TeamProperty<T> {

    private final ResourceLocation id;
    private final T defaultValue;

    public TeamProperty(ResourceLocation id, T defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
