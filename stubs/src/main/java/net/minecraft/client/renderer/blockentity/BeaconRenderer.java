// Stand-in: net.minecraft.client.renderer.blockentity.BeaconRenderer (to be filled).
package net.minecraft.client.renderer.blockentity;

public class BeaconRenderer {
}
