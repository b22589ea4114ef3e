// Stand-in: net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent (to be filled).
package net.minecraftforge.client.event;

public class RegisterDimensionSpecialEffectsEvent {
}
