// Stand-in: net.minecraftforge.event.level.BlockEvent (to be filled).
package net.minecraftforge.event.level;

public class BlockEvent {
}
