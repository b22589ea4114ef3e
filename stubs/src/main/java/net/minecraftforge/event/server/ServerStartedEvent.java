// Stand-in: net.minecraftforge.event.server.ServerStartedEvent (to be filled).
package net.minecraftforge.event.server;

public class ServerStartedEvent {
}
