// Stand-in: net.minecraftforge.event.server.ServerStoppedEvent (to be filled).
package net.minecraftforge.event.server;

public class ServerStoppedEvent {
}
