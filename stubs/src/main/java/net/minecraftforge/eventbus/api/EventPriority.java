// Stand-in: net.minecraftforge.eventbus.api.EventPriority (to be filled).
package net.minecraftforge.eventbus.api;

public class EventPriority {
}
