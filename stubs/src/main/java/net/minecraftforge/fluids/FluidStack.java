// Stand-in for Forge's FluidStack: a fluid with an amount in millibuckets and an optional tag; NBT and packet forms.
package net.minecraftforge.fluids;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidStack {
    /**
     * A null fluid is accepted here and gives an empty stack, which is how EMPTY itself is built;
     * Forge's constructor throws for a null or unregistered fluid, and Forge's EMPTY holds the
     * empty fluid.
     */
    public static final FluidStack EMPTY = new FluidStack((Fluid) null, 0);

    @Nullable
    private final Fluid fluid;
    private int amount;
    @Nullable
    private CompoundTag tag;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public FluidStack(Fluid fluid, int amount, @Nullable CompoundTag tag) {
        this(fluid, amount);
        if (tag != null) this.tag = tag.m_6426_();
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.getFluid(), amount, stack.tag);
    }

    /** The fluid; the empty fluid for an empty stack. */
    public final Fluid getFluid() {
        return isEmpty() ? Fluids.f_76191_ : fluid;
    }

    public boolean isEmpty() {
        return fluid == null || fluid == Fluids.f_76191_ || amount <= 0;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void grow(int amount) {
        setAmount(this.amount + amount);
    }

    public void shrink(int amount) {
        setAmount(this.amount - amount);
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount, tag);
    }

    /** Same fluid and equal tags; amounts are not compared. */
    public boolean isFluidEqual(FluidStack other) {
        return getFluid() == other.getFluid() && Objects.equals(tag, other.tag);
    }

    public String getTranslationKey() {
        return getFluid().getFluidType().getDescriptionId(this);
    }

    public Component getDisplayName() {
        return Component.m_237115_(getTranslationKey());
    }

    /** FluidName, Amount and (when present) Tag. */
    public CompoundTag writeToNBT(CompoundTag nbt) {
        ResourceLocation id = BuiltInRegistries.f_257020_.m_7981_(getFluid());
        nbt.m_128359_("FluidName", id == null ? "minecraft:empty" : id.toString());
        nbt.m_128405_("Amount", amount);
        if (tag != null) nbt.m_128365_("Tag", tag.m_6426_());
        return nbt;
    }

    public static FluidStack loadFluidStackFromNBT(@Nullable CompoundTag nbt) {
        if (nbt == null || !nbt.m_128425_("FluidName", 8)) return EMPTY;
        ResourceLocation id = ResourceLocation.m_135820_(nbt.m_128461_("FluidName"));
        Fluid fluid = id == null ? null : BuiltInRegistries.f_257020_.m_7745_(id);
        if (fluid == null || fluid == Fluids.f_76191_) return EMPTY;
        FluidStack stack = new FluidStack(fluid, nbt.m_128451_("Amount"));
        if (nbt.m_128425_("Tag", 10)) stack.tag = nbt.m_128469_("Tag").m_6426_();
        return stack;
    }

    /** Packet form: the fluid id (empty string for no fluid) and the amount. */
    public void writeToPacket(FriendlyByteBuf buf) {
        // The packet carries only the fluid name and the amount, so the tag is lost on the way;
        // Forge's packet form writes and reads the tag as well.
        ResourceLocation id = isEmpty() ? null : BuiltInRegistries.f_257020_.m_7981_(getFluid());
        buf.m_130070_(id == null ? "" : id.toString());
        buf.m_130130_(getAmount());
    }

    public static FluidStack readFromPacket(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        int amount = buf.m_130242_();
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Fluid fluid = id == null ? null : BuiltInRegistries.f_257020_.m_7745_(id);
        return fluid == null || fluid == Fluids.f_76191_ ? EMPTY : new FluidStack(fluid, amount);
    }

    @Override
    public String toString() {
        return getAmount() + " " + BuiltInRegistries.f_257020_.m_7981_(getFluid());
    }
}
