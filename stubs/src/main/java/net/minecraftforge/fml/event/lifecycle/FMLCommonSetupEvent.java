// Stand-in for Forge's FMLCommonSetupEvent: the common setup stage, after registration.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
