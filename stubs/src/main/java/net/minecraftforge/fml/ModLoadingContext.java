// Stand-in: net.minecraftforge.fml.ModLoadingContext (to be filled).
package net.minecraftforge.fml;

public class ModLoadingContext {
}
