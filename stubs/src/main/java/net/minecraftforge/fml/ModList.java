// Stand-in: net.minecraftforge.fml.ModList (to be filled).
package net.minecraftforge.fml;

public class ModList {
}
