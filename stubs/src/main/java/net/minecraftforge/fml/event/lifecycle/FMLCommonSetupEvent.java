// Stand-in: net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent (to be filled).
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent {
}
