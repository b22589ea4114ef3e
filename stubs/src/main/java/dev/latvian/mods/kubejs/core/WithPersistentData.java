// Stand-in for KubeJS's WithPersistentData: the scripts' own persistent data that KubeJS gives players.
package dev.latvian.mods.kubejs.core;

import net.minecraft.nbt.CompoundTag;

public interface WithPersistentData {

    /** The data KubeJS scripts keep on this object (a tag of their own, beside Forge's persistent data). */
    CompoundTag kjs$getPersistentData();
}
