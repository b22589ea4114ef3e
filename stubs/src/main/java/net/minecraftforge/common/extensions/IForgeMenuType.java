// Stand-in: net.minecraftforge.common.extensions.IForgeMenuType (to be filled).
package net.minecraftforge.common.extensions;

public class IForgeMenuType {
}
