// Stand-in for Minecraft's BucketItem (Forge's supplier form): a bucket of one fluid, or the empty bucket; carries a fluid-handler capability.
package net.minecraft.world.item;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluidSupplier;

    public BucketItem(Fluid fluid, Item.Properties properties) {
        this(() -> fluid, properties);
    }

    public BucketItem(Supplier<? extends Fluid> fluidSupplier, Item.Properties properties) {
        super(properties);
        this.fluidSupplier = fluidSupplier;
    }

    /** The fluid this bucket holds (the empty fluid for the empty bucket). */
    public Fluid getFluid() {
        return fluidSupplier.get();
    }

    /** A bucket stack exposes its content as a fluid handler item. */
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new FluidBucketWrapper(stack);
    }
}
