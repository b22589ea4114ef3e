// Stand-in for KubeJS's Stages: a player's set of stage names, kept in the player's persisted Forge data.
package dev.latvian.mods.kubejs.stages;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/**
 * Stages live under {@code PlayerPersisted/kubejs_stages} of the player's persistent data (one
 * boolean entry per stage), so they survive death and respawn like the player's other persisted data.
 */
public class Stages {

    static final String TAG = "kubejs_stages";

    private final Player player;

    Stages(Player player) {
        this.player = player;
    }

    /** The stages of the player; null when there is no player. */
    public static Stages get(Player player) {
        return player == null ? null : new Stages(player);
    }

    public boolean has(String stage) {
        return stages().m_128441_(stage);
    }

    /** Adds the stage; false when the player already had it. */
    public boolean add(String stage) {
        CompoundTag stages = stages();
        if (stages.m_128441_(stage)) {
            return false;
        }
        stages.m_128379_(stage, true);
        return true;
    }

    /** Removes the stage; false when the player did not have it. */
    public boolean remove(String stage) {
        CompoundTag stages = stages();
        if (!stages.m_128441_(stage)) {
            return false;
        }
        stages.m_128473_(stage);
        return true;
    }

    private CompoundTag stages() {
        CompoundTag root = player.getPersistentData();
        if (!root.m_128441_(Player.PERSISTED_NBT_TAG)) {
            root.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
        }
        CompoundTag persisted = root.m_128469_(Player.PERSISTED_NBT_TAG);
        if (!persisted.m_128441_(TAG)) {
            persisted.m_128365_(TAG, new CompoundTag());
        }
        return persisted.m_128469_(TAG);
    }
}
