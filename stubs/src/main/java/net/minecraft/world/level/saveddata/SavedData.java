// Stand-in: net.minecraft.world.level.saveddata.SavedData (to be filled).
package net.minecraft.world.level.saveddata;

public class SavedData {
}
