// Stand-in for Forge's FMLClientSetupEvent: the client setup stage, after common setup.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
