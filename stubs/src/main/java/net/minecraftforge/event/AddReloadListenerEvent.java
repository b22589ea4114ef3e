// Stand-in: net.minecraftforge.event.AddReloadListenerEvent (to be filled).
package net.minecraftforge.event;

public class AddReloadListenerEvent {
}
