// Stand-in for Minecraft's LootDataType: a kind of loot data (only loot tables here) with its folder and parser.
package net.minecraft.world.level.storage.loot;

import java.util.function.Function;

import com.google.gson.JsonElement;

public class LootDataType<T> {
    /** TABLE */
    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>("loot_tables", LootTable::fromJson);

    private final String directory;
    private final Function<JsonElement, T> parser;

    private LootDataType(String directory, Function<JsonElement, T> parser) {
        this.directory = directory;
        this.parser = parser;
    }

    String directory() {
        return directory;
    }

    T parse(JsonElement json) {
        return parser.apply(json);
    }
}
