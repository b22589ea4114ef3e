// Stand-in: net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions (to be filled).
package net.minecraftforge.client.extensions.common;

public class IClientFluidTypeExtensions {
}
