// Stand-in: net.minecraftforge.eventbus.api.SubscribeEvent (to be filled).
package net.minecraftforge.eventbus.api;

public @interface SubscribeEvent {
}
