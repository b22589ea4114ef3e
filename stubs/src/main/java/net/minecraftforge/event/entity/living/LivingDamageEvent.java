// Stand-in: net.minecraftforge.event.entity.living.LivingDamageEvent (to be filled).
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent {
}
