// Stand-in: net.minecraftforge.event.village.WandererTradesEvent (to be filled).
package net.minecraftforge.event.village;

public class WandererTradesEvent {
}
