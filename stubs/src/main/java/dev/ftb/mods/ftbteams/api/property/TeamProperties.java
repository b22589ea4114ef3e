// Stand-in for FTB Teams' TeamProperties: the team's own settings (name, description, colour).
package dev.ftb.mods.ftbteams.api.property;

import dev.ftb.mods.ftblibrary.icon.Color4I;

import net.minecraft.resources.ResourceLocation;

public final class TeamProperties {

    /** Shown name; empty means the team's creation name. */
    public static final TeamProperty<String> DISPLAY_NAME = property("display_name", "");
    public static final TeamProperty<String> DESCRIPTION = property("description", "");
    public static final TeamProperty<Color4I> COLOR = property("color", Color4I.rgb(0xFFFFFF));

    private TeamProperties() {
    }

    private static <T> TeamProperty<T> property(String name, T defaultValue) {
        return new TeamProperty<>(new ResourceLocation("ftbteams", name), defaultValue);
    }
}
