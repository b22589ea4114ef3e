// Stand-in: net.minecraft.world.entity.npc.VillagerTrades (to be filled).
package net.minecraft.world.entity.npc;

public class VillagerTrades {
}
