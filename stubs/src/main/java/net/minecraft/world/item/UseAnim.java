// Stand-in: net.minecraft.world.item.UseAnim (to be filled).
package net.minecraft.world.item;

public class UseAnim {
}
