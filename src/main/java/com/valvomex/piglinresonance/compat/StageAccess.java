package com.valvomex.piglinresonance.compat;

import dev.latvian.mods.kubejs.stages.Stages;

import net.minecraft.world.entity.player.Player;

/**
 * Единственный класс, в котором встречается реальный тип {@code dev.latvian.mods.kubejs.stages.Stages}
 * — мод может отсутствовать, поэтому этот файл загружается лишь после проверки загрузки
 * в {@link StageBridge}.
 */
final class StageAccess {

    /**
     * Stages.get may return null for a player who has no stage data. Such a player is treated as
     * having no stages, and changes to them report false.
     */
    static boolean has(Player player, String stage) {
        Stages stages = Stages.get(player);
        return stages != null && stages.has(stage);
    }

    static boolean remove(Player player, String stage) {
        Stages stages = Stages.get(player);
        return stages != null && stages.remove(stage);
    }

    static boolean add(Player player, String stage) {
        Stages stages = Stages.get(player);
        return stages != null && stages.add(stage);
    }

    private StageAccess() {}
}
