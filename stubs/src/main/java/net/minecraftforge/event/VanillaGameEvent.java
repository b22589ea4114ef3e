// Stand-in: net.minecraftforge.event.VanillaGameEvent (to be filled).
package net.minecraftforge.event;

public class VanillaGameEvent {
}
