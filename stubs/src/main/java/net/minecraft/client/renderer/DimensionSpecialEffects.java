// Stand-in for Minecraft's DimensionSpecialEffects (with Forge's render hooks): the effects registered per dimension effects id; the hooks are never driven by a renderer.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public abstract class DimensionSpecialEffects {
    /** Effects by id, filled by RegisterDimensionSpecialEffectsEvent. */
    private static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    /**
     * All arguments are dropped, so nothing such as the cloud level can be read back.
     */
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType,
                                   boolean forceBrightLightmap, boolean constantAmbientLight) {
    }

    /** Stores effects under an id (used by the Forge registration event). */
    public static void register(ResourceLocation id, DimensionSpecialEffects effects) {
        if (EFFECTS.putIfAbsent(id, effects) != null) {
            throw new IllegalStateException("Duplicate dimension special effects registration: " + id);
        }
    }

    /** The effects registered under an id, or null. */
    public static DimensionSpecialEffects byId(ResourceLocation id) {
        return EFFECTS.get(id);
    }

    /** getBrightnessDependentFogColor */
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);

    /** isFoggyAt */
    public abstract boolean m_5781_(int x, int y);

    /** getSunriseColor: null when there is no sunrise band; this plain version has none. */
    public float[] m_7518_(float timeOfDay, float partialTicks) {
        // Always null, unlike Minecraft, whose base version gives a colour near sunrise and
        // sunset.
        return null;
    }

    /** Forge: true if the effects drew the clouds themselves. */
    public boolean renderClouds(ClientLevel level, int ticks, float partialTick, PoseStack poseStack,
                                double camX, double camY, double camZ, Matrix4f projectionMatrix) {
        return false;
    }

    /** Forge: true if the effects drew the sky themselves. */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
                             Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    /** Forge: true if the effects drew rain and snow themselves. */
    public boolean renderSnowAndRain(ClientLevel level, int ticks, float partialTick, LightTexture lightTexture,
                                     double camX, double camY, double camZ) {
        return false;
    }

    /** Forge: true if the effects handled the rain tick themselves. */
    public boolean tickRain(ClientLevel level, int ticks, Camera camera) {
        return false;
    }

    /** Forge: may change a lightmap cell's colour in place. */
    public void adjustLightmapColors(ClientLevel level, float partialTicks, float skyDarken, float blockLightRedFlicker,
                                     float skyLight, int pixelX, int pixelY, Vector3f colors) {
    }

    public enum SkyType {
        NORMAL
    }
}
