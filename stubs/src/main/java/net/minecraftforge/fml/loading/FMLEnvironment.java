// Stand-in: net.minecraftforge.fml.loading.FMLEnvironment (to be filled).
package net.minecraftforge.fml.loading;

public class FMLEnvironment {
}
