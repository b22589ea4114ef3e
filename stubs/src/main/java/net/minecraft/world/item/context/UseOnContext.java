// Stand-in: net.minecraft.world.item.context.UseOnContext (to be filled).
package net.minecraft.world.item.context;

public class UseOnContext {
}
