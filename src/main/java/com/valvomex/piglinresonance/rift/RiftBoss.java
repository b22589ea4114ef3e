package com.valvomex.piglinresonance.rift;

import net.minecraft.resources.ResourceLocation;

/**
 * Один босс из пула Разломов. {@code entity} — полный id сущности
 * {@code modid:path}.
 */
public record RiftBoss(
        String key,          // короткий ключ: "ignis", "lich", ...
        ResourceLocation entity,
        String name,         // отображаемое имя
        int keys,
        int credits,
        int points,
        boolean sky
) {
    /**
     * The namespace of the entity id, for example cataclysm from cataclysm:ignis.
     */
    public String modId() {
        return entity.m_135827_();
    }
}
