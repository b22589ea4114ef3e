// Stand-in: net.minecraftforge.event.entity.living.LivingDeathEvent (to be filled).
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
}
