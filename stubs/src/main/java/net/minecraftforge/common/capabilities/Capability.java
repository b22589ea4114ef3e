// Stand-in: net.minecraftforge.common.capabilities.Capability (to be filled).
package net.minecraftforge.common.capabilities;

public class Capability {
}
