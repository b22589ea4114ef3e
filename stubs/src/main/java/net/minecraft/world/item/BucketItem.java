// Stand-in for Minecraft's BucketItem (Forge's supplier form): a bucket of one fluid, or the empty bucket; picks up and pours fluid sources, and carries a fluid-handler capability.
package net.minecraft.world.item;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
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

    /**
     * use: the empty bucket takes up the fluid source the player looks at; a filled one pours its
     * fluid into the looked-at block if it is replaceable, else in front of its face. The level is
     * changed on the server only (the client's view shares its blocks).
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        Fluid content = getFluid();
        Vec3 eye = player.m_146892_();
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(player.getBlockReach()));
        BlockHitResult hit = level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                content == Fluids.f_76191_ ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE, player));
        // No Forge FillBucketEvent fires here, unlike the real bucket.
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);
        BlockPos pos = hit.m_82425_();
        if (!level.m_7966_(player, pos)) return InteractionResultHolder.m_19100_(stack);
        if (level.m_5776_()) return InteractionResultHolder.m_19090_(stack);
        if (content == Fluids.f_76191_) {
            FluidState fluid = level.m_6425_(pos);
            Item filled = fluid.m_76152_().m_6859_();
            // Only full LiquidBlock sources are taken here, unlike the real bucket, which picks up
            // from any BucketPickup block.
            if (!fluid.m_76170_() || !(level.m_8055_(pos).m_60734_() instanceof LiquidBlock) || filled == Items.f_41852_) {
                return InteractionResultHolder.m_19100_(stack);
            }
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
            return InteractionResultHolder.m_19092_(ItemUtils.m_41813_(stack, player, new ItemStack(filled)), false);
        }
        BlockState at = level.m_8055_(pos);
        BlockPos target = at.m_60795_() || at.m_60734_() instanceof LiquidBlock ? pos : pos.m_121945_(hit.m_82434_());
        if (!placeFluid(level, target)) return InteractionResultHolder.m_19100_(stack);
        return InteractionResultHolder.m_19092_(player.m_150110_().f_35937_ ? stack : new ItemStack(Items.f_42446_), false);
    }

    /** emptyContents: the bucket's fluid source goes into an air or liquid block. */
    public boolean placeFluid(Level level, BlockPos pos) {
        BlockState at = level.m_8055_(pos);
        // No waterlogging, replaceable blocks or nether evaporation here, unlike the real bucket.
        if (!(getFluid() instanceof FlowingFluid) || !(at.m_60795_() || at.m_60734_() instanceof LiquidBlock)) return false;
        return level.m_7731_(pos, getFluid().m_76145_().m_76188_(), 11);
    }

    /** A bucket stack exposes its content as a fluid handler item. */
    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, @Nullable CompoundTag nbt) {
        return new FluidBucketWrapper(stack);
    }
}
