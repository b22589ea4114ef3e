// Stand-in for Forge's VanillaGameEvent: fired when a vanilla game event (step, vibration...) happens; cancellable.
package net.minecraftforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class VanillaGameEvent extends Event {

    private final GameEvent.Context context;

    /**
     * Keeps only context; Forge's keeps all four.
     */
    public VanillaGameEvent(Level level, GameEvent vanillaEvent, Vec3 position, GameEvent.Context context) {
        this.context = context;
    }

    /** The entity that caused the event, or null. */
    public Entity getCause() {
        return context.f_223711_();
    }
}
