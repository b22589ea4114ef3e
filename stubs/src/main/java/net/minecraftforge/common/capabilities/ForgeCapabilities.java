// Stand-in: net.minecraftforge.common.capabilities.ForgeCapabilities (to be filled).
package net.minecraftforge.common.capabilities;

public class ForgeCapabilities {
}
