// Stand-in: net.minecraftforge.client.event.RegisterColorHandlersEvent (to be filled).
package net.minecraftforge.client.event;

public class RegisterColorHandlersEvent {
}
