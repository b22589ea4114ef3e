// Stand-in: net.minecraft.world.item.Tier (to be filled).
package net.minecraft.world.item;

public class Tier {
}
