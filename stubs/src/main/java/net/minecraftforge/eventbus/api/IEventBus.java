// Stand-in: net.minecraftforge.eventbus.api.IEventBus (to be filled).
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
