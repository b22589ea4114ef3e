// Stand-in for Forge's FluidType: a fluid's shared description (its name; the physical properties are not kept).
package net.minecraftforge.fluids;

import java.util.function.Consumer;

import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.common.SoundAction;

public class FluidType {
    /** Millibuckets in one bucket. */
    public static final int BUCKET_VOLUME = 1000;

    private final String descriptionId;

    public FluidType(Properties properties) {
        this.descriptionId = properties.descriptionId;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    public String getDescriptionId(FluidStack stack) {
        return getDescriptionId();
    }

    /** Hands the client-side render properties to the consumer; none here. */
    public void initializeClient(Consumer<IClientFluidTypeExtensions> consumer) {
    }

    @Override
    public String toString() {
        return "FluidType[" + descriptionId + "]";
    }

    public static final class Properties {
        private String descriptionId = "fluid";

        private Properties() {
        }

        public static Properties create() {
            return new Properties();
        }

        public Properties descriptionId(String descriptionId) {
            this.descriptionId = descriptionId;
            return this;
        }

        /**
         * This setter and the ones below ignore their argument, so a FluidType keeps only its
         * description id; Forge stores these properties for FluidType's getters.
         */
        public Properties lightLevel(int lightLevel) {
            return this;
        }

        public Properties density(int density) {
            return this;
        }

        public Properties temperature(int temperature) {
            return this;
        }

        public Properties viscosity(int viscosity) {
            return this;
        }

        public Properties canSwim(boolean canSwim) {
            return this;
        }

        public Properties canDrown(boolean canDrown) {
            return this;
        }

        public Properties canExtinguish(boolean canExtinguish) {
            return this;
        }

        public Properties supportsBoating(boolean supportsBoating) {
            return this;
        }

        public Properties canHydrate(boolean canHydrate) {
            return this;
        }

        public Properties motionScale(double motionScale) {
            return this;
        }

        public Properties fallDistanceModifier(float fallDistanceModifier) {
            return this;
        }

        public Properties sound(SoundAction action, SoundEvent sound) {
            return this;
        }
    }
}
