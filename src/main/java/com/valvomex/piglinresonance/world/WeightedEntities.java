/*
 * Turns a configured list of "id*weight" strings into entity types with integer weights and picks
 * one at random in proportion to weight. Both public queries call refresh first, so entries and
 * total always match the list the supplier currently returns. Ids that do not parse or are absent
 * from the entity registry are skipped and logged once per raw string, for the object's lifetime,
 * through the warned set.
 */
package com.valvomex.piglinresonance.world;

import com.valvomex.piglinresonance.PiglinResonance;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Парсит список вида {@code "modid:entity*вес"} из конфига и выбирает сущность
 * по весу. Записи с битым id или отсутствующим в реестре — пропускаются с
 * однократным предупреждением. Парсинг лениво пересобирается только когда
 * изменился исходный список.
 */
public final class WeightedEntities {

    private record Entry(EntityType<?> type, int weight) {}

    private final String label;
    private final Supplier<List<? extends String>> source;
    private final Set<String> warned = new HashSet<>();
    private List<? extends String> cached;
    private List<Entry> entries = List.of();
    private int total;

    public WeightedEntities(String label, Supplier<List<? extends String>> source) {
        this.label = label;
        this.source = source;
    }

    private void refresh() {
        List<? extends String> list = source.get();
        // This compares identity, not equals: a new list instance triggers a full rebuild, and the
        // same instance reuses the cached entries.
        if (list == cached) {
            return;
        }
        cached = list;
        List<Entry> out = new ArrayList<>();
        int sum = 0;
        for (String raw : list) {
            // Without "*" the whole string is the id and the weight stays 1. Zero, negative and
            // unparsable weights also become 1, so "x*0" and "x*abc" both weigh 1.
            String[] parts = raw.split("\\*");
            ResourceLocation id = ResourceLocation.m_135820_(parts[0].trim());
            int weight = 1;
            if (parts.length > 1) {
                try {
                    weight = Math.max(1, Integer.parseInt(parts[1].trim()));
                } catch (NumberFormatException ignored) {
                    weight = 1;
                }
            }
            EntityType<?> type = (id != null && ForgeRegistries.ENTITY_TYPES.containsKey(id))
                    ? ForgeRegistries.ENTITY_TYPES.getValue(id) : null;
            if (type == null) {
                // Set.add returns false for a repeat, so each bad string warns only once, even
                // across rebuilds.
                if (warned.add(raw)) {
                    PiglinResonance.LOGGER.warn("{}: существа «{}» нет — пропущено", label, raw);
                }
                continue;
            }
            out.add(new Entry(type, weight));
            sum += weight;
        }
        entries = out;
        total = sum;
    }

    /** Пуст ли список после разбора. */
    public boolean isEmpty() {
        refresh();
        return entries.isEmpty();
    }

    /** Взвешенный выбор типа сущности или {@code null}, если список пуст. */
    public EntityType<?> pick(RandomSource random) {
        refresh();
        if (entries.isEmpty()) {
            return null;
        }
        // With weights 3 and 1, total is 4. A roll below 3 goes negative after the first entry and
        // picks it; a roll of 3 falls through to the second entry.
        int roll = random.m_188503_(Math.max(1, total));
        for (Entry e : entries) {
            roll -= e.weight;
            if (roll < 0) {
                return e.type;
            }
        }
        // This is reached only when the roll is not below total.
        return entries.get(0).type;
    }
}
