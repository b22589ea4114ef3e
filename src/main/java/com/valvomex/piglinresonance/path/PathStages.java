package com.valvomex.piglinresonance.path;

import dev.latvian.mods.kubejs.stages.Stages;

import net.minecraft.server.level.ServerPlayer;

/**
 * A tiny helper for reading class stages.
 */
final class PathStages {
    /**
     * Static helper; never instantiated.
     */
    private PathStages() {}

    /**
     * True if the player has the given KubeJS stage. Null-safe: returns false
     * when no Stages object is available for the player.
     */
    static boolean has(ServerPlayer player, String stage) {
        // Stages may be missing before KubeJS has loaded the player's data; that counts as not
        // having the stage.
        Stages stages = Stages.get(player);
        return stages != null && stages.has(stage);
    }
}
