// Stand-in: net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext (to be filled).
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
