// Stand-in: net.minecraftforge.event.RegisterCommandsEvent (to be filled).
package net.minecraftforge.event;

public class RegisterCommandsEvent {
}
