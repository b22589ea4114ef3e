// Stand-in: net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent (to be filled).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent {
}
