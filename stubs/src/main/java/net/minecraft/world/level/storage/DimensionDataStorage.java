// Stand-in: net.minecraft.world.level.storage.DimensionDataStorage (to be filled).
package net.minecraft.world.level.storage;

public class DimensionDataStorage {
}
