/*
 * Holds a fixed pool of rift bosses under short lowercase keys and checks each one against the
 * Forge entity registry. The pool is filled once during class initialisation. available and broken
 * split the pool into bosses whose entity type is registered and those whose type is not.
 */
package com.valvomex.piglinresonance.rift;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Пул боссов Разломов по id сущностей. Наличие босса на сервере проверяется
 * через реестр сущностей ({@link #exists}).
 */
public final class RiftBosses {

    /**
     * Insertion order is kept, so all, available and broken list bosses in the order of the static
     * block.
     */
    private static final Map<String, RiftBoss> POOL = new LinkedHashMap<>();

    static {
        add("ignis", "cataclysm:ignis", "Игнис", 6, 4000, 10, false);
        add("monstrosity", "cataclysm:netherite_monstrosity", "Незеритовое Чудовище", 6, 5000, 12, false);
        add("guardian", "cataclysm:ender_guardian", "Страж Предела", 8, 6000, 15, false);
        add("harbinger", "cataclysm:the_harbinger", "Предвестник", 12, 10000, 25, true);
        add("lich", "bosses_of_mass_destruction:lich", "Лич", 8, 6000, 15, true);
        add("obsidilith", "bosses_of_mass_destruction:obsidilith", "Обсидилит", 6, 5000, 12, false);
        add("gauntlet", "bosses_of_mass_destruction:gauntlet", "Длань", 6, 4000, 10, true);
        add("blossom", "bosses_of_mass_destruction:void_blossom", "Цвет Пустоты", 8, 7000, 18, false);
        add("frostmaw", "mowziesmobs:frostmaw", "Мороз", 5, 3500, 10, false);
    }

    private static void add(String key, String id, String name, int keys, int credits, int points, boolean sky) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        // If parsing yields null, class initialisation fails instead of storing a boss with no
        // entity id.
        if (rl == null) throw new IllegalStateException("Некорректный id сущности в пуле Разломов: " + id);
        POOL.put(key, new RiftBoss(key, rl, name, keys, credits, points, sky));
    }

    private RiftBosses() {}

    public static RiftBoss byKey(String key) {
        // Lookup is case-insensitive because every key in the static block is lowercase; an
        // unknown key returns null.
        return POOL.get(key.toLowerCase(Locale.ROOT));
    }

    public static Map<String, RiftBoss> all() {
        // Returns the pool map itself, not a copy.
        return POOL;
    }

    public static boolean exists(RiftBoss boss) {
        return ForgeRegistries.ENTITY_TYPES.containsKey(boss.entity());
    }

    public static EntityType<?> type(RiftBoss boss) {
        return ForgeRegistries.ENTITY_TYPES.getValue(boss.entity());
    }

    /** Ключи боссов, существующих на сервере. */
    public static List<String> available() {
        List<String> out = new ArrayList<>();
        for (RiftBoss b : POOL.values()) {
            // Every boss lands in exactly one of available or broken, since both use the same
            // exists check.
            if (exists(b)) out.add(b.key());
        }
        return out;
    }

    /** Боссы из пула, которых НЕТ на сервере, вместе с их id. */
    public static List<String> broken() {
        List<String> out = new ArrayList<>();
        for (RiftBoss b : POOL.values()) {
            if (!exists(b)) out.add(b.key() + " (" + b.entity() + ")");
        }
        return out;
    }
}
