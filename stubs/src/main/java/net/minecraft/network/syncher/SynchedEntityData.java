// Stand-in: net.minecraft.network.syncher.SynchedEntityData (to be filled).
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
