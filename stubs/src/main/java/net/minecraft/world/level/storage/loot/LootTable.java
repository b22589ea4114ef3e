// Stand-in: net.minecraft.world.level.storage.loot.LootTable (to be filled).
package net.minecraft.world.level.storage.loot;

public class LootTable {
}
