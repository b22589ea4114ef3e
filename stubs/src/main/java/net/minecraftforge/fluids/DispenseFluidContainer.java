// Stand-in for Forge's DispenseFluidContainer: the dispenser behaviour shared by fluid buckets: a filled bucket pours its fluid in front of the dispenser, an empty one takes up the source there.
package net.minecraftforge.fluids;

import net.minecraft.core.BlockPos;
import net.minecraft.core.BlockSource;
import net.minecraft.core.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.DispenserBlockEntity;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class DispenseFluidContainer extends DefaultDispenseItemBehavior {
    private static final DispenseFluidContainer INSTANCE = new DispenseFluidContainer();

    private DispenseFluidContainer() {
    }

    public static DispenseFluidContainer getInstance() {
        return INSTANCE;
    }

    /** execute: the bucket's fluid goes out, or the source in front comes in; the stack that stays in the slot. */
    @Override
    protected ItemStack m_7498_(BlockSource source, ItemStack stack) {
        // Only buckets are handled in this stub; Forge's version fills or empties any item with a
        // fluid handler.
        if (!(stack.m_41720_() instanceof BucketItem bucket)) return super.m_7498_(source, stack);
        ServerLevel level = source.m_7727_();
        BlockPos front = source.m_7961_().m_121945_(source.m_6414_().m_61143_(DispenserBlock.f_52659_));
        ItemStack result;
        if (bucket.getFluid() != Fluids.f_76191_) {
            if (!bucket.placeFluid(level, front)) return super.m_7498_(source, stack);
            result = new ItemStack(Items.f_42446_);
        } else {
            FluidState fluid = level.m_6425_(front);
            Item filled = fluid.m_76152_().m_6859_();
            if (!fluid.m_76170_() || !(level.m_8055_(front).m_60734_() instanceof LiquidBlock) || filled == Items.f_41852_) {
                return super.m_7498_(source, stack);
            }
            level.m_7731_(front, Blocks.f_50016_.m_49966_(), 11);
            result = new ItemStack(filled);
        }
        if (stack.m_41613_() == 1) return result;
        stack.m_41774_(1);
        if (level.m_7702_(source.m_7961_()) instanceof DispenserBlockEntity dispenser && dispenser.m_59237_(result) < 0) {
            super.m_7498_(source, result);
        }
        return stack;
    }
}
