// Stand-in: net.minecraftforge.event.village.VillagerTradesEvent (to be filled).
package net.minecraftforge.event.village;

public class VillagerTradesEvent {
}
