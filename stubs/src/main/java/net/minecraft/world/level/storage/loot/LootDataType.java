// Stand-in: net.minecraft.world.level.storage.loot.LootDataType (to be filled).
package net.minecraft.world.level.storage.loot;

public class LootDataType {
}
