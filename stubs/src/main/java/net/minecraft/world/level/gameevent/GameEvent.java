// Stand-in for Minecraft's GameEvent: named world events (step, fluid pickup ...) with their context.
package net.minecraft.world.level.gameevent;

import org.jetbrains.annotations.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class GameEvent {
    /** STEP */
    public static final GameEvent f_157785_ = new GameEvent("step", 16);
    /** FLUID_PICKUP */
    public static final GameEvent f_157816_ = new GameEvent("fluid_pickup", 16);

    private final String name;
    private final int notificationRadius;

    public GameEvent(String name, int notificationRadius) {
        this.name = name;
        this.notificationRadius = notificationRadius;
    }

    @Override
    public String toString() {
        return "Game Event{ " + name + " , " + notificationRadius + "}";
    }

    /**
     * Who caused the event and which block state it touched.
     *
     * @param f_223711_ sourceEntity
     * @param f_223712_ affectedState
     */
    public record Context(@Nullable Entity f_223711_, @Nullable BlockState f_223712_) {
        /** of */
        public static Context m_223717_(@Nullable Entity entity) {
            return new Context(entity, null);
        }
    }
}
