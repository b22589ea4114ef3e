// Stand-in: net.minecraftforge.client.event.EntityRenderersEvent (to be filled).
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
}
