// Stand-in for Minecraft's Camera: a view position and the fluid it is in, as given when made (nothing renders from it).
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;
    private final FogType fluidInCamera;

    public Camera(Vec3 position, FogType fluidInCamera) {
        this.position = position;
        this.fluidInCamera = fluidInCamera;
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }

    /** getFluidInCamera */
    public FogType m_167685_() {
        return fluidInCamera;
    }
}
