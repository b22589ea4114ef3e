// Stand-in for Minecraft's LootDataId: which loot data (type + id) to look up.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/**
 * @param f_278383_ type
 * @param f_278500_ location
 */
public record LootDataId<T>(LootDataType<T> f_278383_, ResourceLocation f_278500_) {
}
