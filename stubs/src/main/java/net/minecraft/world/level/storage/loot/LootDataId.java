// Stand-in: net.minecraft.world.level.storage.loot.LootDataId (to be filled).
package net.minecraft.world.level.storage.loot;

public class LootDataId {
}
