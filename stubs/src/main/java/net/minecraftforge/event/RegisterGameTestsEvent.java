// Stand-in: net.minecraftforge.event.RegisterGameTestsEvent (to be filled).
package net.minecraftforge.event;

public class RegisterGameTestsEvent {
}
