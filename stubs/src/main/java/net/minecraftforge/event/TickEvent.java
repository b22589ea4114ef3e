// Stand-in: net.minecraftforge.event.TickEvent (to be filled).
package net.minecraftforge.event;

public class TickEvent {
}
