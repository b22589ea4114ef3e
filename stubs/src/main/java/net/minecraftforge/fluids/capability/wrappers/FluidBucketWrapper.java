// Stand-in for Forge's FluidBucketWrapper: a bucket stack as a one-bucket fluid handler that swaps empty and filled buckets.
package net.minecraftforge.fluids.capability.wrappers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidBucketWrapper implements IFluidHandlerItem, ICapabilityProvider {
    private final LazyOptional<IFluidHandlerItem> holder = LazyOptional.of(() -> this);
    @NotNull
    protected ItemStack container;

    public FluidBucketWrapper(@NotNull ItemStack container) {
        this.container = container;
    }

    @NotNull
    @Override
    public ItemStack getContainer() {
        return container;
    }

    /** A fluid fits a bucket when it has a filled bucket item. */
    public boolean canFillFluidType(FluidStack fluid) {
        Item bucket = fluid.getFluid().m_6859_();
        return bucket instanceof BucketItem && bucket != Items.f_42446_;
    }

    /** The bucket's content: one bucket of its fluid, or nothing. */
    @NotNull
    public FluidStack getFluid() {
        // Only a BucketItem counts here, so a milk bucket reads as empty; Forge reports one bucket
        // of milk when its milk fluid is enabled.
        if (container.m_41720_() instanceof BucketItem bucket) {
            FluidStack stack = new FluidStack(bucket.getFluid(), FluidType.BUCKET_VOLUME);
            return stack.isEmpty() ? FluidStack.EMPTY : stack;
        }
        return FluidStack.EMPTY;
    }

    protected void setFluid(@NotNull FluidStack fluid) {
        container = fluid.isEmpty() ? new ItemStack(Items.f_42446_) : new ItemStack(fluid.getFluid().m_6859_());
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @NotNull
    @Override
    public FluidStack getFluidInTank(int tank) {
        return getFluid();
    }

    @Override
    public int getTankCapacity(int tank) {
        return FluidType.BUCKET_VOLUME;
    }

    @Override
    public boolean isFluidValid(int tank, @NotNull FluidStack stack) {
        return true;
    }

    /** Fills an empty bucket with exactly one bucket of the fluid, or nothing. */
    @Override
    public int fill(FluidStack resource, FluidAction action) {
        if (container.m_41613_() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME
                || !getFluid().isEmpty() || !(container.m_41720_() instanceof BucketItem)
                || !canFillFluidType(resource)) {
            return 0;
        }
        if (action.execute()) setFluid(resource);
        return FluidType.BUCKET_VOLUME;
    }

    @NotNull
    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (container.m_41613_() != 1 || resource.getAmount() < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
        FluidStack content = getFluid();
        if (content.isEmpty() || !content.isFluidEqual(resource)) return FluidStack.EMPTY;
        if (action.execute()) setFluid(FluidStack.EMPTY);
        return content;
    }

    /** Drains the whole bucket when at least one bucket is asked for. */
    @NotNull
    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.m_41613_() != 1 || maxDrain < FluidType.BUCKET_VOLUME) return FluidStack.EMPTY;
        FluidStack content = getFluid();
        if (content.isEmpty()) return FluidStack.EMPTY;
        if (action.execute()) setFluid(FluidStack.EMPTY);
        return content;
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return cap == ForgeCapabilities.FLUID_HANDLER_ITEM ? holder.cast() : LazyOptional.empty();
    }
}
