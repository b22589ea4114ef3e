// Stand-in: net.minecraftforge.event.entity.living.LivingHurtEvent (to be filled).
package net.minecraftforge.event.entity.living;

public class LivingHurtEvent {
}
